/*
 * Keeps a single lazily created RelativeLayout laid over an activity's content and anchored to the
 * bottom. Repeated calls for the same attached activity return the same layout, so views added
 * earlier stay in it.
 */
package com.sollavio.unity.sdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 广告容器：盖在 Activity 内容之上、贴底部的 RelativeLayout，每个 Activity 一个
 */
public class ViewContainer {
    private RelativeLayout mAdContainer;

    private static ViewContainer instance;

    public static ViewContainer getInstance() {
        if (instance == null) {
            synchronized (ViewContainer.class) {
                if (instance == null) {
                    instance = new ViewContainer();
                }
            }
        }
        return instance;
    }

    public RelativeLayout attachAdContainer(Activity activity) {
        // A new container is made when none exists, when it belongs to another activity, or when
        // it has been detached from its parent.
        if (mAdContainer == null || mAdContainer.getContext() != activity || mAdContainer.getParent() == null) {
            mAdContainer = new RelativeLayout(activity);
            activity.addContentView(mAdContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        return mAdContainer;
    }
}
