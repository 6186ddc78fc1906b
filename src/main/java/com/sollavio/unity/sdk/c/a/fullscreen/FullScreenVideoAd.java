/*
 * Loads and plays a full-screen video ad from the ad SDK, keeping at most one loaded ad. show
 * plays the cached ad if it is still enabled; otherwise it calls prepare with loading on. prepare
 * stores the activity and loading flag and calls requestAd, which clears the cache and may show a
 * loading indicator. When the request succeeds in loading mode, the ad is played at once through
 * showCached. After playback is dismissed, prepare runs with loading off, so the next ad is
 * preloaded quietly. The showLoading flag is shared between the request callbacks and the playback
 * callbacks.
 */
package com.sollavio.unity.sdk.c.a.fullscreen;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAd {

    private static FullScreenVideoAd instance;
    private KsFullScreenVideoAd fullScreenAd;
    private Activity activity;
    private boolean showLoading;
    private String source;
    /**
     * Orientation value passed to the scene builder; nothing here changes it.
     */
    private int screenOrientation = 1;

    public static FullScreenVideoAd getInstance() {
        if (instance == null) {
            synchronized (FullScreenVideoAd.class) {
                if (instance == null) {
                    instance = new FullScreenVideoAd();
                }
            }
        }
        return instance;
    }


    /**
     * 展示视频
     */
    private void showVideo(KsVideoPlayConfig videoPlayConfig) {
        // The listener is registered before each play so that start, skip and close of this
        // playback reach the event sender and the reporter.
        fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClicked() {
                LogUtils.logAd("全屏视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logAd("全屏视频广告关闭");
                AdEventSender.getInstance().sendClose("full",source);
                AdReporter.getInstance().reportCouponStatus(getPosId() + "", Constants.AD_PALAYOK_ID, Constants.FULL_ID, activity, Constants.MEDIA_KAISH);
                // Preloading with loading off means no indicator, no auto-play and no toast if
                // that request fails.
                prepare(activity,false);
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
                LogUtils.logAd("全屏视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logAd("全屏视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logAd("全屏视频广告播放开始");
                // Only requests made in loading mode raise the indicator, so only they dismiss it
                // here.
                if (showLoading) {
                    LoadingManager.getInstance().dismiss();
                }
                AdEventSender.getInstance().sendShow("full");
                AdReporter.getInstance().reportCouponStatus(getPosId() + "", Constants.AD_START_ID, Constants.FULL_ID, activity, Constants.MEDIA_KAISH);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logAd("全屏视频广告播放跳过");
                // A skip is sent to the engine as a pause event.
                AdEventSender.getInstance().sendPause("full");
                AdReporter.getInstance().reportCouponStatus(getPosId() + "", Constants.AD_SKIP_ID, Constants.FULL_ID, activity, Constants.MEDIA_KAISH);
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity, videoPlayConfig);
    }

    private long getPosId() {
        return Constants.KS_FULL_SCREEN;
    }

    public void show(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
        if (fullScreenAd != null) {
            // A cached ad that is no longer enabled is not replayed; control falls through to a
            // fresh request.
            if (fullScreenAd.isAdEnable()) {
                showVideo(null);
                return;
            }
        }
        prepare(activity,true);
    }

    /**
     * 加载广告
     */
    public void prepare(Activity activity, boolean loading) {
        this.activity = activity;
        this.showLoading = loading;
        requestAd();
    }

    /**
     * 请求广告
     */
    public void requestAd() {
        // While this request is pending the cache is null, so a show call in the meantime starts
        // another request.
        fullScreenAd = null;
        AdReporter.getInstance().reportAdStatus(Constants.FULL_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, activity);
        if (showLoading) {
            LoadingManager.getInstance().show(activity);
        }
        KsScene scene = new KsScene.Builder(getPosId())
                .screenOrientation(screenOrientation)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.logAd("全屏视频广告请求失败" + errorCode + msg);
                if (showLoading) {
                    LoadingManager.getInstance().dismiss();
                    // The toast appears only for user-triggered loads. The error event and the
                    // fail status are sent in both modes.
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                }
                AdEventSender.getInstance().sendError("full",msg);
                AdReporter.getInstance().reportAdStatus(Constants.FULL_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, activity);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // A null or empty list leaves fullScreenAd null, so a later show will request
                // again.
                if (list != null && list.size() > 0) {
                    fullScreenAd = list.get(0);
                    LogUtils.logAd("全屏视频广告请求成功");
                    if (showLoading) {
                        LoadingManager.getInstance().dismiss();
                        // showCached checks isAdEnable again before playing.
                        showCached();
                    }
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logAd("全屏视频广告请求填充个数 " + adNumber);
            }
        });
    }

    /**
     * 显示缓存
     */
    public void showCached() {
        // Also callable directly; before any ad has loaded, it only logs and shows the busy toast.
        if (fullScreenAd != null && fullScreenAd.isAdEnable()) {
            showVideo(null);
        } else {
            LogUtils.logAd("暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

}
