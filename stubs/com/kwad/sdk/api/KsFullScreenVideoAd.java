package com.kwad.sdk.api;

import android.app.Activity;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsFullScreenVideoAd (not the real SDK): showing "plays" the
 * video at once, calling the listener on the main looper: onVideoPlayStart, onVideoPlayEnd,
 * onPageDismiss. Usable once. Records "show fullscreen posId".
 */
public class KsFullScreenVideoAd {
    private final long posId;
    private boolean shown;
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int errorCode, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        StandIn.record(KsAdSDK.WHO, "show fullscreen " + posId);
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        KsLoadManager.post(() -> {
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onPageDismiss();
        });
    }
}
