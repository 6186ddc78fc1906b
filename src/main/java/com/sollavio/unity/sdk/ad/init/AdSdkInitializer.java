/*
 * Initializes the TTAdSdk once per process and hands out its ad manager. initSdk runs
 * initialization only while the static flag is false, then sets the flag. getAdManager throws a
 * RuntimeException until that has happened, so initSdk must run before any ad manager loads an ad.
 */
package com.sollavio.unity.sdk.ad.init;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.sollavio.ytBUIS.Constants;

public class AdSdkInitializer {
    private static boolean initialized = false;

    public static TTAdManager getAdManager() {
        if (!initialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void initSdk(Context context) {
        initIfNeeded(context);
    }

    private static void initIfNeeded(Context context) {
        if (!initialized) {
            TTAdSdk.init(context, buildConfig(context));
            // The flag is set only after init returns, so if init throws, the next initSdk call
            // tries again.
            initialized = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId(Constants.CSJID)
                .useTextureView(true)
                .allowShowNotify(true)
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程，true支持
                .needClearTaskReset()
                .build();
    }
}
