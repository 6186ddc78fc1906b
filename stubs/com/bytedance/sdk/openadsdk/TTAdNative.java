package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTAdNative (not the real SDK): every load records
 * "load kind codeId" and answers on the main looper with one ad for the code id, or with
 * onError when the system property stub.ad.fail (comma list, read at each load) names it.
 */
public class TTAdNative {
    /** The name this stand-in records under. */
    static final String WHO = "csj";
    static final String FAIL_PROPERTY = "stub.ad.fail";
    static final String SKIP_PROPERTY = "stub.ad.skip";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        final String codeId = slot.getCodeId();
        if (failed("reward", codeId, listener::onError)) {
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(codeId);
        post(() -> listener.onRewardVideoAdLoad(ad));
        post(listener::onRewardVideoCached);
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        final String codeId = slot.getCodeId();
        if (failed("full", codeId, listener::onError)) {
            return;
        }
        final TTFullScreenVideoAd ad = new TTFullScreenVideoAd(codeId);
        post(() -> listener.onFullScreenVideoAdLoad(ad));
        post(listener::onFullScreenVideoCached);
    }

    /** The timeout is not used: the answer comes at once. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        final String codeId = slot.getCodeId();
        if (failed("splash", codeId, listener::onError)) {
            return;
        }
        final TTSplashAd ad = new TTSplashAd(context, codeId);
        post(() -> listener.onSplashAdLoad(ad));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        final String codeId = slot.getCodeId();
        if (failed("banner", codeId, listener::onError)) {
            return;
        }
        final TTNativeExpressAd ad = new TTNativeExpressAd(context, codeId,
                slot.getExpressViewWidth(), slot.getExpressViewHeight());
        post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(ad)));
    }

    private interface ErrorSink {
        void onError(int code, String message);
    }

    /** Records the load; when stub.ad.fail names the code id, posts onError and returns true. */
    private static boolean failed(String kind, final String codeId, final ErrorSink sink) {
        StandIn.record(WHO, "load " + kind + " " + codeId);
        if (!named(FAIL_PROPERTY, codeId)) {
            return false;
        }
        post(() -> sink.onError(-1, "stand-in: no ad for " + codeId));
        return true;
    }

    /** Whether the comma list in the given system property holds codeId. */
    static boolean named(String property, String codeId) {
        String list = System.getProperty(property);
        if (list == null || codeId == null) {
            return false;
        }
        for (String item : list.split(",")) {
            if (item.trim().equals(codeId)) {
                return true;
            }
        }
        return false;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
