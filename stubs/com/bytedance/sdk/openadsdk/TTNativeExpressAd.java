package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTNativeExpressAd (not the real SDK): render records
 * "render banner codeId" and, on the main looper, hands a plain solid-colour view to
 * onRenderSuccess, then calls onAdShow once that view has been added to a parent. The other
 * setters only keep their values.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final String codeId;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, String codeId, float width, float height) {
        this.context = context;
        this.codeId = codeId;
        this.width = width;
        this.height = height;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StandIn.record(TTAdNative.WHO, "render banner " + codeId);
        final ExpressAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        final View view = new View(context);
        view.setBackgroundColor(Color.rgb(150, 90, 200));
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(
                width > 0 ? Math.round(width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        TTAdNative.post(() -> l.onRenderSuccess(view, width, height));
        TTAdNative.post(() -> {
            if (view.getParent() != null) {
                l.onAdShow(view, getInteractionType());
            }
        });
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setSlideIntervalTime(int intervalTime) {
        this.slideIntervalTime = intervalTime;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    /** The stand-in's ads offer no dislike reasons. */
    public DislikeInfo getDislikeInfo() {
        return new DislikeInfo(Collections.<FilterWord>emptyList(), null);
    }

    /** Kept only: the stand-in's ads download nothing. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /** Does nothing: the stand-in's ads hold nothing to release. */
    public void destroy() {
    }
}
