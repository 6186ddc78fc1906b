/*
 * Holds one ActivityTimeTracker behind a lazily created singleton. init must run first with a
 * non-null context, because setListener only forwards the listener when a tracker exists and
 * otherwise just logs.
 */
package com.sollavio.unity.sdk.b.onlinetime;

import android.content.Context;

import com.sollavio.unity.sdk.utils.LogUtils;

public class OnlineStatics {
    private static OnlineStatics instance;

    private ActivityTimeTracker tracker;

    private OnlineStatics() {

    }

    public static OnlineStatics getInstance() {
        if (null == instance) {
            synchronized (OnlineStatics.class) {
                if (null == instance) {
                    instance = new OnlineStatics();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (null == context) {
            LogUtils.log("OnLineStatics初始化失败,context不能为空");
            return;
        }
        // Each init call creates and registers a new tracker and replaces the reference, so later
        // setListener calls reach only the newest one.
        tracker = new ActivityTimeTracker();
        tracker.registerCallbacks(context);
    }

    public void setListener(OnlineTimeListener listener) {
        if (null != tracker) {
            tracker.setListener(listener);
        } else {
            LogUtils.log("请先初始化OnLineStatics,初始化方法为在Appliation的onCreate方法中调用OnLineStatics.init(context);");
        }
    }
}
