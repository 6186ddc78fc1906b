/*
 * Loads and shows full-screen video ads through the TTAdSdk native loader, using one shared
 * instance. showOrLoadAd plays a ready ad at once, or calls loadFullScreenAd with showLoading
 * true, which creates a fresh TTAdNative and calls loadAd. For that visible request, the cache
 * callback then plays the ad itself. The fields fullScreenAd and isAdCached pass the loaded ad
 * from the load callbacks to the show methods. An ad counts as ready only after the load callback
 * has stored it and the cache callback has set the flag. Closing a shown ad starts a silent
 * reload, so the next request can play right away.
 */
package com.sollavio.unity.sdk.ad.fullscreen;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.ad.init.AdSdkInitializer;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class FullScreenAdManager {
    private static FullScreenAdManager instance;
    private TTAdNative adNative;
    private boolean isDownloading = false;
    private boolean isExpressView = false;

    /**
     * Lazy double-checked creation: the first caller builds the instance and later calls return
     * that same object, so every caller shares the cached ad, the placement and the flags.
     */
    public static FullScreenAdManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdManager.class) {
                if (instance == null) {
                    instance = new FullScreenAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the no-argument cache callback sets this to true. onFullScreenVideoAdLoad sets it back
     * to false whenever a new ad arrives, so an ad that is loaded but not yet cached is not shown.
     */
    private boolean isAdCached = false;

    /**
     * The orientation argument is not read. The slot carries the code id, plus a 500 by 500
     * express size only when isExpressView is true, and this class never sets it.
     */
    private void loadAd(String codeId, int orientation, boolean showLoading,Activity activity) {
        AdSlot adSlot;

        if (isExpressView) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();
        }
        if (showLoading) {
            LoadingManager.getInstance().show(activity);
        }
        // The launch report goes out before the request, for visible loads and silent reloads
        // alike.
        AdReporter.getInstance().reportAdStatus(Constants.FULL_ID, Constants.LAUNCH_AD,
                Constants.MEDIA_SHANJA, activity);
        // adNative must already be set by loadFullScreenAd. The listener below captures codeId,
        // showLoading and activity from this call for use in every later callback.
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Only a visible load closes the overlay and shows the toast. A silent reload that
                // fails still sends the error event and the failure report.
                if (showLoading) {
                    LoadingManager.getInstance().dismiss();
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                }
                AdEventSender.getInstance().sendError("full",message);
                LogUtils.log("Callback --> onError: " + code + ", " + message);
                AdReporter.getInstance().reportAdStatus(Constants.FULL_ID,Constants.FAIL_AD,
                        Constants.MEDIA_SHANJA, activity);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The overlay is dismissed here for silent loads too, not only for visible ones.
                LoadingManager.getInstance().dismiss();
                Log.e(Constants.TAG, "Callback --> onFullScreenVideoAdLoad");
                // Storing the new ad and clearing the flag makes showAd wait until the cache
                // callback confirms this particular ad.
                fullScreenAd = ad;
                isAdCached = false;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (showLoading) {
                            LoadingManager.getInstance().dismiss();
                        }
                        LogUtils.log("Callback --> FullVideoAd show");
                        AdEventSender.getInstance().sendShow("full");
                        AdReporter.getInstance().reportCouponStatus(codeId, Constants.AD_START_ID,
                                Constants.FULL_ID, activity, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.log("Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.log("Callback --> FullVideoAd close");
                        // placement holds whatever the last showOrLoadAd set, and stays null if
                        // only showAd has been used.
                        AdEventSender.getInstance().sendClose("full",placement);
                        AdReporter.getInstance().reportCouponStatus(codeId, Constants.AD_PALAYOK_ID,
                                Constants.FULL_ID, activity, Constants.MEDIA_SHANJA);
                        // Reloads silently with the same activity after each close, so the next
                        // showOrLoadAd can usually find a ready ad.
                        loadFullScreenAd(activity, false);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.log("Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogUtils.log("Callback --> FullVideoAd skipped");
                        AdEventSender.getInstance().sendPause("full");
                        AdReporter.getInstance().reportCouponStatus(codeId, Constants.AD_SKIP_ID,
                                Constants.FULL_ID, activity, Constants.MEDIA_SHANJA);
                    }
                });
                // Only two callbacks touch isDownloading: active sets it true and idle sets it
                // false. The paused, failed, finished and installed callbacks leave it as it was.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        isDownloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isDownloading) {
                            isDownloading = true;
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

            @Override
            public void onFullScreenVideoCached() {
                if (showLoading) {
                    LoadingManager.getInstance().dismiss();
                }
                Log.e(Constants.TAG, "FullVideoAdHandler_A__Callback --> onFullScreenVideoCached");
                isAdCached = true;
                // For a visible request the ad plays as soon as it is cached, which completes
                // showOrLoadAd. A silent reload only leaves the ad ready.
                if (showLoading) {
                    showAd(activity);
                }
            }
        });
    }

    private String getVerticalCodeId() {
        return Constants.FULL_vertical_rit;
    }

    private TTFullScreenVideoAd fullScreenAd;
    private String placement;

    /**
     * Drops the reference after playing, so each ad plays at most once. isAdCached stays true, but
     * the null check blocks a replay until the next load stores a new ad.
     */
    public void showAd(Activity activity) {
        if (fullScreenAd != null && isAdCached) {
            fullScreenAd.showFullScreenVideoAd(activity);
            fullScreenAd = null;
        } else {
            TToast.show(activity, "请先加载广告");
        }
    }

    /**
     * Example: the first call finds no ad, loads with showLoading true, and the cache callback
     * plays it. After the close, the silent reload caches another ad, which the second call then
     * plays immediately.
     */
    public void showOrLoadAd(Activity activity,String placement) {
        this.placement = placement;
        if (fullScreenAd != null && isAdCached) {
            LogUtils.log("mttFullVideoAd");
            fullScreenAd.showFullScreenVideoAd(activity);
            fullScreenAd = null;
        } else {
            LogUtils.log("loadAdFull");
            loadFullScreenAd(activity,true);
        }
    }

    /**
     * Creates a new TTAdNative for every load. AdSdkInitializer.initSdk must have run first,
     * otherwise getAdManager throws a RuntimeException.
     */
    public void loadFullScreenAd(Activity activity,boolean showLoading) {
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        // 1: vertical orientation
        loadAd(getVerticalCodeId(), 1,showLoading,activity);
    }
}
