/*
 * Lazily created singleton that inflates the splash_view layout and adds it at full size over the
 * given activity's content. It then returns that layout's splash_container FrameLayout so callers
 * can put splash content into it.
 */
package com.sollavio.unity.sdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sollavio.sdk.R;

public class SplashContainer {
    private FrameLayout mSplashContainer;

    private static SplashContainer instance;

    public static SplashContainer getInstance() {
        if (instance == null) {
            synchronized (SplashContainer.class) {
                // The second check inside the lock makes two threads that both passed the first
                // check create only one instance.
                if (instance == null) {
                    instance = new SplashContainer();
                }
            }
        }
        return instance;
    }

    public FrameLayout attachSplashView(Activity activity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = activity.getLayoutInflater().inflate(R.layout.splash_view, null);
        // The field holds the latest container only; each call inflates a new view and adds
        // another layer to the activity.
        mSplashContainer = view.findViewById(R.id.splash_container);
        activity.addContentView(view, layoutParams);
        return mSplashContainer;
    }


}
