package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (not the real SDK): showing "plays" the video
 * at once, calling the listener on the main looper: onVideoPlayStart, onRewardVerify,
 * onVideoPlayEnd, and onPageDismiss a second later. Usable once. Records "show reward posId".
 */
public class KsRewardVideoAd {
    private final long posId;
    private boolean shown;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int errorCode, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public int getECPM() {
        return 100;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        StandIn.record(KsAdSDK.WHO, "show reward " + posId);
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsLoadManager.post(() -> {
            l.onVideoPlayStart();
            l.onRewardVerify();
            l.onVideoPlayEnd();
        });
        // the user closes the ad's end page a moment after the video
        new Handler(Looper.getMainLooper()).postDelayed(l::onPageDismiss, 1000);
    }
}
