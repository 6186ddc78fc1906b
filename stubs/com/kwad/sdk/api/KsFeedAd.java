package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsFeedAd (not the real SDK): the feed view is a plain green
 * banner (56dp high, as wide as its container), and setting the interaction listener calls its
 * onAdShow on the main looper. Records "show feed posId" for each view handed out.
 */
public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onDislikeClicked();
    }

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public View getFeedView(Context context) {
        StandIn.record(KsAdSDK.WHO, "show feed " + posId);
        View view = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = Math.round(56 * getResources().getDisplayMetrics().density);
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
            }
        };
        view.setBackgroundColor(Color.rgb(60, 170, 90));
        return view;
    }

    public void setAdInteractionListener(final AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) {
            KsLoadManager.post(listener::onAdShow);
        }
    }
}
