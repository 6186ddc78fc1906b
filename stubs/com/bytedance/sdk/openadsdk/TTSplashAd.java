package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTSplashAd (not the real SDK): the splash view is a plain
 * solid-colour view; setting the interaction listener records "show splash codeId" and plays
 * onAdShow(view, type) then onAdTimeOver() on the main looper.
 */
public class TTSplashAd {
    private final Context context;
    private final String codeId;
    private View splashView;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        if (splashView == null) {
            splashView = new View(context);
            splashView.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return splashView;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        StandIn.record(TTAdNative.WHO, "show splash " + codeId);
        final View view = getSplashView();
        TTAdNative.post(() -> listener.onAdShow(view, getInteractionType()));
        TTAdNative.post(listener::onAdTimeOver);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Kept only: the stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
