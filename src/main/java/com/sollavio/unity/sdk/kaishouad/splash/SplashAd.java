/*
 * Keeps the most recently loaded splash-screen ad in one static slot that the whole app shares.
 */
package com.sollavio.unity.sdk.kaishouad.splash;

import com.kwad.sdk.api.KsSplashScreenAd;

public class SplashAd {
    public static KsSplashScreenAd ksSplashScreenAd;
}
