/*
 * Notifies the reward video loader's caller that an ad was cached and is ready, or that loading
 * failed.
 */
package com.sollavio.unity.sdk.ads.rewardvideo;

public interface RewardVideoListener {
    void onVideoCached();

    void onFailed();
}
