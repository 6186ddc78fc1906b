package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTAdSdk (not the real SDK): init keeps the config and records
 * "init appId"; getAdManager hands out the one manager.
 */
public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        StandIn.record(TTAdNative.WHO, "init " + (adConfig == null ? null : adConfig.getAppId()));
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
