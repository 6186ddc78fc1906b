package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;

/**
 * Stand-in for the GDT ad SDK's SplashAD (not the real SDK): fetchAndShowIn records
 * "load splash <posId>", then on the main looper either answers onNoAD (the position is named in
 * stub.ad.fail) or puts a plain coloured view into the container, records "show splash <posId>"
 * and plays onADLoaded, onADPresent, onADExposure and onADDismissed.
 */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        GdtStandIn.record("load splash " + posId);
        final AdError error = GdtStandIn.failureFor(posId);
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                    return;
                }
                View adView = new View(context);
                adView.setBackgroundColor(Color.rgb(255, 200, 60));
                container.addView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                GdtStandIn.record("show splash " + posId);
                // Expires half an hour from now.
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                listener.onADPresent();
                listener.onADExposure();
                listener.onADDismissed();
            }
        });
    }
}
