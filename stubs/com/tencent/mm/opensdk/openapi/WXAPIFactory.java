package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat OpenSDK's WXAPIFactory (not the real SDK): hands out the stand-in WeChat. */
public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInWXAPI(context, appId);
    }
}
