/*
 * Static slot SplashAdController fills on load and clears on click or show error.
 */
package com.sollavio.unity.sdk.splash2;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAdHolder {

    public static KsSplashScreenAd splashAd;

}
