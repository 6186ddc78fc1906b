/*
 * Initializes KsAdSDK from the given context with the app id in Constants, a night-theme styles
 * asset file, notifications shown and debug mode enabled.
 */
package com.sollavio.unity.sdk.ksinit;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.sollavio.ytBUIS.Constants;

public final class KsSdkInitializer {

    public static void init(Context context) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(Constants.KSID)
                .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                .showNotification(true)
                .debug(true)
                .build());
    }


}
