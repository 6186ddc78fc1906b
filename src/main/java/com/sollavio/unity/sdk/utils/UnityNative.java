/*
 * Holds preference key names and reads the stored device id through getUdid, which DecodeUtils
 * uses as a fallback user id. The other public statics take event names, labels or JSON strings.
 * Two private helpers format an action plus JSON parameters as a bracketed key=value list.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Unity跳转类
 * */
public class UnityNative {

    // 全局角色信息Key
    public static final String KEY_HAS_REGISTER = "hasRegister";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_USER_ACCOUNT = "user_account_sync";

    public static final String UDID = "udid";

    public static final String TDID = "tdid";
    public static final String TDCODE = "tdcode";
    public static final String PMCODE = "pmcode";


    public static void OnGameStart() {
    }

    public static String getUdid(Context context) {
        // Returns "" when no udid has been stored.
        return SharedPreferencesUtils.getString(context, UDID, "");
    }



    public static void OnEvent(String event) {
    }

    public static void OnEvent(String event, String label) {
    }

    public static void OnEventString(String event, String json) {
    }

    /**
     * Builds "[action=a,k1=v1,k2=v2]". The action part is skipped when empty, and a comma goes
     * before the first key and after each value; deleteCharAt then drops the final one. A param
     * string that is not valid JSON is ignored, giving "[action=a]".
     */
    private static String getMvtParamString(String action, String param) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if (!TextUtils.isEmpty(action)) {
            buffer.append("action=" + action);
        }
        if (param != null) {
            try {
                JSONObject jsonParam = new JSONObject(param);
                if (jsonParam.length() > 0) {
                    buffer.append(",");
                    Iterator<String> ite = jsonParam.keys();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        buffer.append(key);
                        buffer.append("=");
                        buffer.append(jsonParam.optString(key));
                        buffer.append(",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } catch (Exception e) {

            }
        }

        buffer.append("]");
        return buffer.toString();
    }

    /**
     * Same format, but each value goes through optInt, so a value that is not a number becomes 0;
     * for example, {"n":"abc"} gives "n=0".
     */
    private static String getMvtParam(String action, String param) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        if (!TextUtils.isEmpty(action)) {
            buffer.append("action=" + action);
        }
        if (param != null) {
            try {
                JSONObject jsonParam = new JSONObject(param);
                if (jsonParam.length() > 0) {
                    buffer.append(",");
                    Iterator<String> ite = jsonParam.keys();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        buffer.append(key);
                        buffer.append("=");

                        buffer.append(jsonParam.optInt(key));
                        buffer.append(",");
                    }
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            } catch (Exception e) {

            }
        }
        buffer.append("]");
        return buffer.toString();
    }

    public static void checkPermission(){

    }

}
