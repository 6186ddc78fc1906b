/*
 * Each method turns a missing or failing value into empty text, so callers receive a string rather
 * than null.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 登录上报的设备标识
 */
public class DevicesInfo {

    /**
     * OAID 由厂商的移动安全联盟 SDK 提供，应用未接入，所以为空
     */
    public static String getOaid() {
        return "";
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // A null connection info and a null address both yield empty text.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String androidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure.getString gives null when the value is absent; that case becomes empty
        // text.
        return id == null ? "" : id;
    }
}
