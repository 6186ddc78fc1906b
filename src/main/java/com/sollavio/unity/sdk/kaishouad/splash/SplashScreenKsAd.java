/*
 * Loads a splash-screen ad into a container the caller supplies, then reports events and hands
 * control to the registered SplashToMainInf once the ad ends, is skipped or fails.
 * requestSplashScreenAd stores the activity and container, logs a launch request and starts the
 * load. On success, addView builds the ad view and attaches it. Every end path runs through
 * gotoMainActivity, which calls toMain, so setSplashToMainInf must be called before requesting.
 * The static SplashAd slot is filled on load and cleared on a click or a show error.
 */
package com.sollavio.unity.sdk.kaishouad.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

public class SplashScreenKsAd {
    /**
     * Receiver of toMain; gotoMainActivity calls it without a null check.
     */
    private SplashToMainInf splashToMainInf;
    public void setSplashToMainInf(SplashToMainInf splashToMainInf){
        this.splashToMainInf = splashToMainInf;
    }
    private Activity mContext;
    private static SplashScreenKsAd instance;

    /**
     * Lazily creates the single shared instance; the recheck inside the lock stops two threads
     * from each creating one.
     */
    public static SplashScreenKsAd getInstance() {
        if (instance == null) {
            synchronized (SplashScreenKsAd.class) {
                if (instance == null) {
                    instance = new SplashScreenKsAd();
                }
            }
        }
        return instance;
    }

    private ViewGroup mSplashAdContainer;

    /**
     * The activity and container are stored in fields because addView, the listeners and
     * gotoMainActivity all read them later; a second call replaces both.
     */
    public void requestSplashScreenAd(Activity activity, ViewGroup mContainer) {
        this.mContext = activity;
        this.mSplashAdContainer = mContainer;
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.LAUNCH_AD,Constants.MEDIA_KAISH,activity);
        // The scene uses the KS_SPLASH ad id and turns on the mini-window option.
        KsScene scene = new KsScene.Builder(Constants.KS_SPLASH)
                .needShowMiniWindow(true)
                .build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                // A load failure reports FAIL_AD, hides the container and leaves with played
                // false, so no play-complete state is sent.
                AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.FAIL_AD,Constants.MEDIA_KAISH,activity);
                mSplashAdContainer.setVisibility(View.GONE);
                LogUtils.logAd("开屏广告请求失败" + i + s);
                gotoMainActivity(false);
            }

            @Override
            public void onRequestResult(int i) {
                LogUtils.logAd("开屏广告广告填充个数：" + i);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                // The container is shown and the ad published to the shared slot before the view
                // is built.
                mSplashAdContainer.setVisibility(View.VISIBLE);
                SplashAd.ksSplashScreenAd = splashScreenAd;
                LogUtils.logAd("开始数据返回成功");
                addView(splashScreenAd);

            }
        });
    }

    private void addView(KsSplashScreenAd splashScreenAd) {
        // Ending and skipping count as played, while a show error does not. A click only clears
        // the shared slot and does not navigate.
        View view = splashScreenAd.getView(mContext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logAd("开屏广告点击");
                SplashAd.ksSplashScreenAd = null;
            }

            @Override
            public void onAdShowError(int i, String s) {
                LogUtils.logAd("开屏广告显示错误 " + i + " extra " + s);
                SplashAd.ksSplashScreenAd = null;
                gotoMainActivity(false);
            }

            @Override
            public void onAdShowEnd() {
                LogUtils.logAd("开屏广告显示结束");
                gotoMainActivity(true);
            }

            @Override
            public void onAdShowStart() {
                LogUtils.logAd("开屏广告显示开始");
                AdVideoResquest.getInstance().StateAd("" + Constants.KS_SPLASH, Constants.AD_START_ID, Constants.OPEN_ID, mContext,Constants.MEDIA_KAISH);
            }

            @Override
            public void onSkippedAd() {
                LogUtils.logAd("用户跳过开屏广告");
                gotoMainActivity(true);
            }
        });
        // The view is attached only while the activity is not finishing. Clearing the container
        // first means a repeated request still leaves a single ad view, which fills the container.
        if (!mContext.isFinishing()) {
            mSplashAdContainer.removeAllViews();
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            mSplashAdContainer.addView(view);
        }
    }

    // played is false when the ad failed to load or to show, so no finished play is reported.
    private void gotoMainActivity(boolean played) {
        // Only a played ad sends the AD_PALAYOK_ID state; event "120" and toMain happen on every
        // path.
        if (played) {
            AdVideoResquest.getInstance().StateAd(""+Constants.KS_SPLASH, Constants.AD_PALAYOK_ID, Constants.OPEN_ID,mContext,Constants.MEDIA_KAISH);
        }
        YTBusiSdk.eventRidPost(mContext,"120",0);
        splashToMainInf.toMain();
    }

    /**
     * Only detaches the ad views; the stored activity, callback and shared slot stay set.
     */
    public void onDestroy() {
        if (null != mSplashAdContainer) {
            mSplashAdContainer.removeAllViews();
        }
    }
}
