/*
 * Loads a splash ad through the TT open ad SDK and, unless isMySplash is set, shows its view in
 * the container given to show(). Error, timeout, null ad, a view that can't be attached, skip and
 * countdown end each call jumpToMain. jumpToMain posts an event and calls the SplashToMainInf set
 * through setToMainListener; it doesn't touch the container. setToMainListener must be called
 * before the load finishes, and show() sets the container and TTAdNative that the callbacks use.
 */
package com.sollavio.unity.sdk.ads2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sollavio.unity.sdk.ad.init.AdSdkInitializer;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

/**
 * Lazily created singleton; container, toMainListener and adNative last across show() calls.
 */
public class SplashAdLoader {
    private FrameLayout container;
    /**
     * Set only by setToMainListener, and dereferenced by every jumpToMain call.
     */
    private SplashToMainInf toMainListener;
    private static SplashAdLoader instance;
    private TTAdNative adNative;
    /**
     * Picks express or image sizing; it starts false and the shown code never changes it.
     */
    private boolean expressMode = false;

    /**
     * Double-checked creation under the class lock.
     */
    public static SplashAdLoader getInstance() {
        if (instance == null) {
            synchronized (SplashAdLoader.class) {
                if (instance == null) {
                    instance = new SplashAdLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Requests the splash ad with a 3000 millisecond SDK load timeout, passed as the last argument
     * to loadSplashAd.
     */
    private void loadSplashAd(boolean isMySplash, Activity activity) {
        final AdSlot adSlot;
        // Same code id and 1080x1920 either way; only the kind of accepted size differs.
        if (expressMode) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    .setExpressViewAcceptedSize(1080, 1920)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        // A launch report precedes every request.
        AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, activity);
        //2.加载开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.log(String.valueOf(message));
                // Goes to main first, then reports the failure; played is false, so there is no
                // completion report.
                jumpToMain(activity, false);
                AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, activity);
            }

            @Override
            public void onTimeout() {
                // A timeout moves on without a failure report.
                jumpToMain(activity, false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.log("开屏广告请求成功");
                // A null ad goes to main here, so no view is attached and no listener is bound.
                if (ad == null) {
                    // A null ad leads straight to main, with nothing attached.
                    jumpToMain(activity, false);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // With isMySplash true the view is not attached, but the listeners below are still
                // bound.
                if (!isMySplash) {
                    if (view != null && container != null && !activity.isFinishing()) {
                        // Visibility is set before the view is swapped in, the reverse of
                        // SplashAdController.
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        container.addView(view);
                    } else {
                        // No view, no container or a finishing activity sends it to main at once;
                        // the listeners are still bound afterwards.
                        jumpToMain(activity, false);
                    }
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.log("onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.log("onAdShow");
                        // Reports the start of a shown splash under SPLASH_rit.
                        AdReporter.getInstance().reportCouponStatus(Constants.SPLASH_rit, Constants.AD_START_ID, Constants.OPEN_ID, activity, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.log("onAdSkip");
                        // Skip and countdown end call jumpToMain with played true, so a YLH_SPLASH
                        // completion report is sent ahead of the report below.
                        jumpToMain(activity, true);
                        AdReporter.getInstance().reportCouponStatus(Constants.SPLASH_rit, Constants.AD_SKIP_ID, Constants.OPEN_ID, activity, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.log("onAdTimeOver");
                        jumpToMain(activity, true);
                        AdReporter.getInstance().reportCouponStatus(Constants.SPLASH_rit, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, activity, Constants.MEDIA_SHANJA);
                    }
                });
                // Only download-type ads get a download listener.
                if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    return;
                }
                ad.setDownloadListener(new TTAppDownloadListener() {
                    // Per-listener flag that turns true on the first active download.
                    boolean hasShow = false;

                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!hasShow) {
                            hasShow = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
            }
        }, 3000);
    }

    /**
     * With played true, first reports completion under YLH_SPLASH. Then it posts event "120" with
     * 0 and calls toMain. The container is left as it is.
     */
    public void jumpToMain(Activity activity, boolean played) {
        if (played) {
            AdReporter.getInstance().reportCouponStatus(Constants.YLH_SPLASH, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, activity, Constants.MEDIA_SHANJA);
        }
        YTBusiSdk.eventRidPost(activity, "120", 0L);
        toMainListener.toMain();
    }


    /**
     * Must be called before a load ends, since jumpToMain calls this listener without a null
     * check.
     */
    public void setToMainListener(SplashToMainInf toMainListener) {
        this.toMainListener = toMainListener;
    }

    /**
     * Stores the container and creates a new TTAdNative, but doesn't set the main listener;
     * setToMainListener covers that.
     */
    public void show(boolean isMySplash,Activity activity, FrameLayout splashContainer) {
        this.container = splashContainer;
        //1.创建适配器
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);

        loadSplashAd(isMySplash,activity);
    }
}
