package androidx.multidex;

import android.content.Context;

/**
 * Stand-in for androidx multidex: a JVM has no dex files to install.
 */
public class MultiDex {

    public static void install(Context context) {
    }
}
