package com.umeng.commonsdk;

import android.content.Context;

import stub.StandIn;

/**
 * Stand-in for Umeng's configuration entry (not the real SDK): init is recorded, the switches do
 * nothing.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        StandIn.record("umeng", "init " + appKey + " " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setEncryptEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
