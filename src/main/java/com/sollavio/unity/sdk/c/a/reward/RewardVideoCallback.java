/*
 * Hooks that RewardVideoAd calls on load success, eCPM, or failure.
 */
package com.sollavio.unity.sdk.c.a.reward;

public interface RewardVideoCallback {

    void onAdLoaded();

    void onEcpmReceived(int ecpm);

    void onAdFailed();
}
