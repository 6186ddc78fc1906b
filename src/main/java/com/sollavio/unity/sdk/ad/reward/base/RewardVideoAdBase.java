/*
 * Acts as both the load listener and the interaction listener for rewarded video ads, so one
 * object receives every callback of a request. loadAd builds a slot with the code id and a 500 by
 * 500 express size, then passes it and this object to adNative. Subclasses must set adNative
 * first. The load callback stores the ad in rewardVideoAd and registers this object as its
 * interaction listener. The remaining callbacks are empty hooks for subclasses.
 */
package com.sollavio.unity.sdk.ad.reward.base;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class RewardVideoAdBase implements TTAdNative.RewardVideoAdListener,
        TTRewardVideoAd.RewardAdInteractionListener {

    public TTRewardVideoAd rewardVideoAd;
    public TTAdNative adNative;

    private Activity activity;

    public void loadAd(String codeId, Activity activity){
        this.activity = activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        adNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        // An override that skips super leaves rewardVideoAd unset and the interaction callbacks
        // unregistered.
        rewardVideoAd = ttRewardVideoAd;
        rewardVideoAd.setRewardAdInteractionListener(this);
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
    }

    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
    }

    @Override
    public void onSkippedVideo() {
    }
}
