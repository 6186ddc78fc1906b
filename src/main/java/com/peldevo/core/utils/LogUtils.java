/*
 * Gates debug logging on one static flag that initialize sets from the dev and debug flags.
 */
package com.peldevo.core.utils;

import android.app.Activity;
import android.util.Log;

//日志有关类
public class LogUtils {

    /**
     * Starts true, so messages sent before initialize runs are logged.
     */
    private static boolean isShowLog = true;

    //开发或调试时输出日志
    public static void initialize(Activity activity, boolean isDev, boolean isDebug, String channel) {
        isShowLog = isDev || isDebug;
        d("LogUtils", "channel: " + channel);
    }

    public static void d(String tag, String msg) {
        if (isShowLog) {
            Log.d(tag, msg);
        }
    }
}
