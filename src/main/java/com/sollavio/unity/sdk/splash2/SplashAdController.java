/*
 * Loads one KsAdSDK splash ad into a container the caller supplies and hands control back to a
 * SplashToMainInf listener when the splash ends. loadSplash stores the activity, container and
 * listener in the singleton's fields, and the ad callbacks read those fields later. A second
 * loadSplash before the first one ends therefore redirects the first one's callbacks. A loaded ad
 * is kept in SplashAdHolder and shown full-size by showSplashAd. AdReporter receives status at
 * launch, on failure, at show start and on completion.
 */
package com.sollavio.unity.sdk.splash2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

public class SplashAdController {

    private static SplashAdController instance;

    public static SplashAdController getInstance() {
        if (instance == null) {
            synchronized (SplashAdController.class) {
                if (instance == null) {
                    instance = new SplashAdController();
                }
            }
        }
        return instance;
    }

    /**
     * These three fields are overwritten by each loadSplash and read by every ad callback.
     */
    private Activity activity;
    private SplashToMainInf mainListener;
    private ViewGroup container;

    private void showSplashAd(KsSplashScreenAd splashScreenAd) {
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                // A click clears the held ad but does not end the splash; finishing still waits
                // for show end or skip.
                SplashAdHolder.splashAd = null;
            }

            @Override
            public void onAdShowError(int code, String extra) {
                LogUtils.logAd("ks--splash " + code + " extra " + extra);
                SplashAdHolder.splashAd = null;
                finishSplash(false);
            }

            @Override
            public void onAdShowStart() {
                AdReporter.getInstance().reportCouponStatus(Constants.KS_SPLASH + "", Constants.AD_START_ID, Constants.OPEN_ID, activity, Constants.MEDIA_KAISH);

            }

            @Override
            public void onAdShowEnd() {
                finishSplash(true);
            }

            @Override
            public void onSkippedAd() {
                finishSplash(true);

            }
        });
        // Nothing is attached to a finishing activity. Otherwise the container is cleared first,
        // so this ad view is its only child, stretched to fill it.
        if (!activity.isFinishing()) {
            container.removeAllViews();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            container.addView(view);
        }
    }

    /**
     * Every exit path (load error, show error, end, skip) ends here: report completion when the ad
     * played, clear and hide the container, then hand over to the main listener.
     */
    private void finishSplash(boolean played) {
        if (played) {
            AdReporter.getInstance().reportCouponStatus(Constants.KS_SPLASH + "", Constants.AD_PALAYOK_ID, Constants.OPEN_ID, activity, Constants.MEDIA_KAISH);
        }
        YTBusiSdk.eventRidPost(activity, "120", 0L);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        mainListener.toMain();
    }

    /**
     * Callers must pass a non-null container and listener, because every exit path uses both
     * without null checks. The launch status is reported before the load starts.
     */
    public void loadSplash(Activity activity, SplashToMainInf listener, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.mainListener = listener;
        AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, activity);
        KsScene scene = new KsScene.Builder(Constants.KS_SPLASH)
                .needShowMiniWindow(true)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onError(int code, String msg) {
                AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, activity);
                container.setVisibility(View.GONE);
                finishSplash(false);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                // The container is made visible before the view is added, and the ad is kept in
                // SplashAdHolder so it stays reachable outside this callback.
                container.setVisibility(View.VISIBLE);
                SplashAdHolder.splashAd = splashScreenAd;
                showSplashAd(splashScreenAd);
            }
        });
    }


}
