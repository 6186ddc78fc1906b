/*
 * Loads a splash ad through the TT open ad SDK and, unless isMySplash is set, shows its view in
 * the container the caller passes in. Every way out ends in jumpToMain: error, timeout, null ad, a
 * view that can't be attached, skip and countdown end. jumpToMain posts an event, tells the stored
 * SplashAdCallback that the splash is done and hides the container. show() must be called first,
 * because it stores the container, the callback and the TTAdNative that loadSplashAd and the
 * callbacks use. The singleton keeps this state from one show() call to the next.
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
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.SplashAdCallback;

/**
 * Lazily created singleton; container, mainListener and adNative come from the latest show() call.
 */
public class SplashAdController {
    private FrameLayout container;
    /**
     * Read by jumpToMain, so show() must have set it before any load callback arrives.
     */
    private SplashAdCallback mainListener;
    private static SplashAdController instance;
    private TTAdNative adNative;
    /**
     * Picks express or image sizing for the slot; it starts false and the shown code never changes
     * it.
     */
    private boolean expressMode = false;

    /**
     * Double-checked creation under the class lock.
     */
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
     * Requests the splash ad; the 3000 passed last to loadSplashAd is the SDK load timeout in
     * milliseconds, after which onTimeout fires.
     */
    private void loadSplashAd(boolean isMySplash, Activity activity) {
        final AdSlot adSlot;
        // Both slots use the same code id and 1080x1920; they differ only in express versus image
        // accepted size.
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
        // A launch report goes out before the request, so every attempt is counted.
        AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, activity);
        //2.加载开屏广告
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.log(String.valueOf(message));
                // Moves on to main first and then reports the failure; played is false, so no
                // completion report is sent.
                jumpToMain(activity, false);
                AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, activity);

            }

            @Override
            public void onTimeout() {
                // A timeout moves on to main without a failure report.
                jumpToMain(activity, false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.log("开屏广告请求成功");
                // A null ad goes on to main without attaching a view or binding listeners.
                if (ad == null) {
                    jumpToMain(activity, false);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // With isMySplash true the view is not attached here, but the interaction
                // listeners below are still bound.
                if (!isMySplash) {
                    // Attaches only with a view, a container and an activity that is not
                    // finishing; otherwise it goes to main at once, yet the listeners are still
                    // bound afterwards.
                    if (view != null && container != null && !activity.isFinishing()) {
                        container.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        container.addView(view);
                        // Made visible after adding, since hideContainer leaves the container
                        // GONE.
                        container.setVisibility(View.VISIBLE);
                    } else {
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
                        // Skip and countdown end both call jumpToMain with played true. That sends
                        // the YLH_SPLASH completion report before the skip or completion report
                        // below.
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
                    // Per-listener flag; it turns true on the first active download and is never
                    // reset.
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
     * With played true, first reports completion under YLH_SPLASH. Then it always posts event
     * "120" with 0, notifies mainListener and hides the container, in that order.
     */
    public void jumpToMain(Activity activity, boolean played) {
        if (played) {
            AdReporter.getInstance().reportCouponStatus(Constants.YLH_SPLASH, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, activity, Constants.MEDIA_SHANJA);
        }
        YTBusiSdk.eventRidPost(activity, "120", 0L);
        // Requires mainListener from show(); a null listener would throw here before the container
        // is hidden.
        mainListener.onSplashFinished();
        hideContainer();
    }

    /**
     * Replaces the stored container and callback and creates a new TTAdNative for this activity,
     * then starts the load.
     */
    public void show(boolean isMySplash, Activity activity, FrameLayout splashContainer, SplashAdCallback mainListener) {
        this.container = splashContainer;
        this.mainListener = mainListener;
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        loadSplashAd(isMySplash, activity);
    }

    /**
     * Null-safe; removes the splash view and sets the container GONE so it takes no layout space.
     */
    public void hideContainer() {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

}
