/*
 * Thin wrappers over android.util.Log that share one tag, each at a different level: log at error,
 * logAd at debug, qlog at info and plog at warning.
 */
package com.sollavio.unity.sdk.utils;

import android.util.Log;

import com.sollavio.ytBUIS.Constants;

public class LogUtils {

    /**
     * Private with no setter in this class, so its initial value decides whether any of the four
     * methods writes output.
     */
    private static boolean isShowLog = true;

    public static void log(String message) {
        if (isShowLog) {
            Log.e(Constants.TAG, message);
        }
    }

    public static void logAd(String message) {
        if (isShowLog) {
            Log.d(Constants.TAG, message);
        }
    }

    public static void qlog(String message) {
        if (isShowLog) {
            Log.i(Constants.TAG, message);
        }
    }

    public static void plog(String message) {
        if (isShowLog) {
            Log.w(Constants.TAG, message);
        }
    }

}
