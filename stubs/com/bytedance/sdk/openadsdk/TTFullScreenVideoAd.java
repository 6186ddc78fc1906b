package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTFullScreenVideoAd (not the real SDK): showing records
 * "show full codeId" and plays onAdShow, onVideoComplete, onAdClose on the main looper; when the
 * system property stub.ad.skip names the code id it plays onAdShow, onSkippedVideo, onAdClose.
 */
public class TTFullScreenVideoAd {
    private final String codeId;
    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTFullScreenVideoAd(String codeId) {
        this.codeId = codeId;
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept only: the stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandIn.record(TTAdNative.WHO, "show full " + codeId);
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdNative.post(l::onAdShow);
        if (TTAdNative.named(TTAdNative.SKIP_PROPERTY, codeId)) {
            TTAdNative.post(l::onSkippedVideo);
        } else {
            TTAdNative.post(l::onVideoComplete);
        }
        TTAdNative.post(l::onAdClose);
    }
}
