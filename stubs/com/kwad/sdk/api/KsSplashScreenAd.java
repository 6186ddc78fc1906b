package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsSplashScreenAd (not the real SDK): the ad view is a plain
 * coloured View; once it is attached to a window the splash "plays", calling onAdShowStart then
 * onAdShowEnd on the main looper. Records "show splash posId".
 */
public class KsSplashScreenAd {
    private final long posId;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        View view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 80, 0));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                StandIn.record(KsAdSDK.WHO, "show splash " + posId);
                if (listener == null) {
                    return;
                }
                KsLoadManager.post(() -> {
                    listener.onAdShowStart();
                    listener.onAdShowEnd();
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
