/*
 * Measures foreground time in whole seconds by watching app-wide activity lifecycle callbacks. It
 * reports each finished stretch to an OnlineTimeListener through onOnlineDuration and each return
 * to the foreground through onForeground. lastTimestamp marks the start of the current stretch and
 * is reset at registration, after a reported duration and on each return. A stretch ends when the
 * last-resumed activity stops outside a switch, or when the last tracked activity is destroyed
 * while still active. isActive keeps the destroy path from reporting again a stretch the stop path
 * already closed.
 */
package com.sollavio.unity.sdk.b.onlinetime;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ActivityTimeTracker {
    /**
     * May be null. Stops and destroys then still mark the tracker inactive but skip the report and
     * leave lastTimestamp unchanged.
     */
    private OnlineTimeListener listener;
    private String tag = "OnlineStatics";
    private boolean isActive = true;
    /**
     * True when the most recently resumed activity's class differs from the one resumed before it.
     */
    private boolean switchedActivity = false;
    /**
     * Set once no tracked activity is left, so the next resume restarts timing even when isActive
     * is still true.
     */
    private boolean wasBackgrounded = false;
    private String currentActivityName;
    /**
     * Keyed by the Activity instance, so two live instances of one Activity count twice.
     */
    private Map<Activity, String> activityNames = new HashMap<Activity, String>();
    /**
     * Start of the current stretch, in seconds since the epoch.
     */
    private long lastTimestamp = 0;

    public void registerCallbacks(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Timing starts at registration, so the first stretch also counts the time before any
        // activity appears.
        lastTimestamp = System.currentTimeMillis() / 1000;
        // Below API 14 no callbacks are registered and nothing is ever reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    currentActivityName = activity.getClass().getSimpleName();
                    activityNames.put(activity, currentActivityName);
                    isActive = true;
                    switchedActivity = false;
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    activityNames.remove(activity);
                    // 最后一个页面销毁时上报本次在线时长
                    if (activityNames.size() == 0 && isActive) {
                        long timestamp = System.currentTimeMillis() / 1000;
                        if (listener != null) {
                            // Example: a lastTimestamp of 1000 and a current time of 1065 report
                            // 65 seconds.
                            long tempTime = timestamp - lastTimestamp;
                            listener.onOnlineDuration(tempTime);
                            // Reads the clock again instead of reusing timestamp, so time spent
                            // inside the listener is not counted.
                            lastTimestamp = System.currentTimeMillis() / 1000;

                        }
                        isActive = false;
                    }
                    if (activityNames.size() == 0) {
                        wasBackgrounded = true;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Classes are compared by simple name, so resuming another instance of the
                    // same class does not count as a switch.
                    if (!activity.getClass().getSimpleName().equals(currentActivityName)) {
                        switchedActivity = true;
                    } else {
                        switchedActivity = false;
                    }
                    currentActivityName = activity.getClass().getSimpleName();
                    // 从后台回到前台时重新开始计时
                    if (!isActive || wasBackgrounded) {
                        wasBackgrounded = false;
                        isActive = true;
                        if (listener != null) {
                            listener.onForeground();
                        }
                        lastTimestamp = System.currentTimeMillis() / 1000;

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // 当前页面停止且不是切换页面时视为进入后台
                    if (activity.getClass().getSimpleName().equals(currentActivityName) && (!switchedActivity || activityNames.size() == 1)) {
                        long timestamp = System.currentTimeMillis() / 1000;
                        if (listener != null) {
                            long tempTime = timestamp - lastTimestamp;
                            listener.onOnlineDuration(tempTime);
                            lastTimestamp = System.currentTimeMillis() / 1000;

                        }
                        isActive = false;
                    }
                }
            });
        }
    }

    public void setListener(OnlineTimeListener listener) {
        this.listener = listener;
    }

}
