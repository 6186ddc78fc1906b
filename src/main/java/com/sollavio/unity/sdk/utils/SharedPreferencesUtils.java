/*
 * Typed read and write helpers over one private preferences file. Writes use apply, which updates
 * the in-memory copy at once and saves to disk in the background, so an immediate read sees the
 * new value.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sollavio.ytBUIS.Constants;

/**
 * SDK 数据都存在同一个文件 Constants.USER_INFO 中
 */
public class SharedPreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // A key stored with a different type makes this read throw ClassCastException.
        return getPreferences(context).getString(key, defValue);
    }

    public static void saveInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }
}
