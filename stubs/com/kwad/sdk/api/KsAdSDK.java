package com.kwad.sdk.api;

import android.content.Context;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsAdSDK (not the real SDK): keeps the config it was started
 * with and hands out the one load manager. Records under "ks".
 */
public class KsAdSDK {
    static final String WHO = "ks";

    private static SdkConfig config;
    private static final KsLoadManager loadManager = new KsLoadManager();

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        StandIn.record(WHO, "init " + (sdkConfig == null ? null : sdkConfig.appId));
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
