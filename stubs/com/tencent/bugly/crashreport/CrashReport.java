package com.tencent.bugly.crashreport;

import android.content.Context;

import stub.StandIn;

/**
 * Stand-in for Bugly crash reporting (not the real SDK): init is recorded, nothing is reported.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        StandIn.record("bugly", "init " + appId);
    }
}
