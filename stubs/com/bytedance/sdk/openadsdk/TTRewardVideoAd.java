package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTRewardVideoAd (not the real SDK): showing records
 * "show reward codeId" and plays onAdShow, onRewardVerify(true, 1, "reward", 0, ""),
 * onVideoComplete on the main looper and onAdClose a second later; when the system property stub.ad.skip names the
 * code id it plays onAdShow, onSkippedVideo, onAdClose instead.
 */
public class TTRewardVideoAd {
    private final String codeId;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode,
                String errorMessage);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandIn.record(TTAdNative.WHO, "show reward " + codeId);
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdNative.post(l::onAdShow);
        if (TTAdNative.named(TTAdNative.SKIP_PROPERTY, codeId)) {
            TTAdNative.post(l::onSkippedVideo);
        } else {
            TTAdNative.post(() -> l.onRewardVerify(true, 1, "reward", 0, ""));
            TTAdNative.post(l::onVideoComplete);
        }
        // the user closes the ad's end page a moment after the video
        new Handler(Looper.getMainLooper()).postDelayed(l::onAdClose, 1000);
    }
}
