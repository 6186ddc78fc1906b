package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import stub.StandIn;

/**
 * Stand-in for the Kuaishou ad SDK's KsLoadManager (not the real SDK): every load answers on the
 * main looper with one ad for the scene's position, or with onError when the system property
 * "stub.ad.fail" (comma list of position ids) names that position. Records "load kind posId"
 * (and "fail kind posId" when it fails).
 */
public class KsLoadManager {
    static final String FAIL_PROPERTY = "stub.ad.fail";
    static final int NO_AD_CODE = 40003;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    KsLoadManager() {
    }

    /**
     * Unlike the real SDK, which requests ads over the network, each load here answers from the
     * main looper with one fixed ad, whatever adNum the scene asks for. It fails only for
     * positions that the stub.ad.fail property names.
     */
    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        final long posId = scene.getPosId();
        if (failed("splash", posId)) {
            post(() -> listener.onError(NO_AD_CODE, noAd(posId)));
            return;
        }
        post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(posId));
        });
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final long posId = scene.getPosId();
        if (failed("reward", posId)) {
            post(() -> listener.onError(NO_AD_CODE, noAd(posId)));
            return;
        }
        post(() -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(posId)));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final long posId = scene.getPosId();
        if (failed("fullscreen", posId)) {
            post(() -> listener.onError(NO_AD_CODE, noAd(posId)));
            return;
        }
        post(() -> {
            listener.onRequestResult(1);
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(posId)));
        });
    }

    public void loadFeedAd(KsScene scene, final FeedAdListener listener) {
        final long posId = scene.getPosId();
        if (failed("feed", posId)) {
            post(() -> listener.onError(NO_AD_CODE, noAd(posId)));
            return;
        }
        post(() -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(posId))));
    }

    /** Records the load and tells whether "stub.ad.fail" names its position (read at each load). */
    private static boolean failed(String kind, long posId) {
        StandIn.record(KsAdSDK.WHO, "load " + kind + " " + posId);
        String fail = System.getProperty(FAIL_PROPERTY, "");
        String id = Long.toString(posId);
        for (String item : fail.split(",")) {
            if (item.trim().equals(id)) {
                StandIn.record(KsAdSDK.WHO, "fail " + kind + " " + posId);
                return true;
            }
        }
        return false;
    }

    private static String noAd(long posId) {
        return "no ad for position " + posId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
