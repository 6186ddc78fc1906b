package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx multidex's application base class.
 */
public class MultiDexApplication extends Application {
}
