/*
 * Loads and shows one interstitial ad through the KsAdSDK load manager, shared as a single
 * instance, with the same preload-or-show pattern as the full-screen video. A load caches the
 * first returned ad and shows it only when a show request started it. showInsertAd shows a cached
 * ad at once with sound on, or starts a show load whose callback calls showInsertAdNow. Dismissal
 * reports the close and starts a silent preload. Unlike the full-screen path there is no waiting
 * dialog, no toast and no isAdEnable check.
 */
package com.sollavio.unity.sdk.kaishouad.cache.insert;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class KsInterstAdVideo {
    private Activity mContext;
    private KsInterstitialAd mKsInterstitialAd;

    private static KsInterstAdVideo instance;
    /**
     * Lazily creates the shared instance with double-checked locking, so the cached ad, activity
     * and location are shared by all callers.
     */
    public static KsInterstAdVideo getInstance() {
        if (instance == null) {
            synchronized (KsInterstAdVideo.class) {
                if (instance == null) {
                    instance = new KsInterstAdVideo();
                }
            }
        }
        return instance;
    }

    private long getCodeId() {
        return Constants.KS_INSETRT;
    }

    /**
     * Read only when a load starts, where it is copied into that load's own flag.
     */
    private boolean mIsShow;
    /**
     * Sets the activity and show flag before requestInterstitialAd reads them for the launch
     * report and the load.
     */
    public void initFullVideo(Activity act, boolean isShow) {
        mContext = act;
        mIsShow = isShow;
        requestInterstitialAd();
    }

    public void requestInterstitialAd() {
        // Clearing the cached ad means a showInsertAd call during this load finds nothing and
        // starts its own show load.
        mKsInterstitialAd = null;
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, mContext);
        // Each load keeps its own flag, so a show request made while a silent preload runs does
        // not make the preload show its ad or report its failure.
        final boolean isShow = mIsShow;
        // Unlike the full-screen scene, no screen orientation is set here.
        KsScene scene = new KsScene.Builder(getCodeId())
                .build();// 构建广告请求参数实例
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.logAd("插屏广告请求失败" + code + msg);
                if (isShow) {
                    YTBridge.getInstance().ad_error("insert", msg);
                    AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, mContext);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logAd("插屏广告请求填充个数 " + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                // Only the first ad is kept. A null or empty list is handled as a failed load.
                if (adList != null && adList.size() > 0) {
                    mKsInterstitialAd = adList.get(0);
                    LogUtils.logAd("插屏广告请求成功");
                    if (isShow) {
                        showInsertAdNow();
                    }
                } else {
                    // Reusing onError with code 0 treats an empty fill as a failed load; only a
                    // show load reports it to the bridge and AdVideoResquest.
                    onError(0, "广告加载失败");
                }
            }
        });

    }

    private String mLocation;
    /**
     * Only a null check decides: a cached ad is shown with sound enabled, otherwise
     * initFullVideo(act, true) loads one and shows it on arrival. The location is stored for the
     * close report.
     */
    public void showInsertAd(Activity act, String location) {
        mContext = act;
        mLocation = location;
        if (mKsInterstitialAd != null) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)//设置视频播放声音开关
                    .build();
            showInterstitialAd(videoPlayConfig);
            return;
        }
        initFullVideo(act, true);
    }

    /**
     * Used by the load callback; with no cached ad it only logs and starts nothing.
     */
    public void showInsertAdNow() {
        if (mKsInterstitialAd != null) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)//设置视频播放声音开关
                    .build();
            showInterstitialAd(videoPlayConfig);
        }else{
            LogUtils.logAd("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }

    /**
     * 展示插屏广告
     */
    private void showInterstitialAd(KsVideoPlayConfig videoPlayConfig) {
        /**
         * 在广告展示时候设置监听
         */
        mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logAd("插屏广告点击");
            }

            @Override
            public void onAdShow() {
                LogUtils.logAd("插屏广告曝光");
            }

            @Override
            public void onAdClosed() {
                // Only logged; the close report and reload happen in onPageDismiss.
                LogUtils.logAd("用户点击插屏关闭按钮");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logAd("插屏广告关闭");

                YTBridge.getInstance().ad_close("insert", mLocation);

                // The numeric code id is turned into a string by concatenation with an empty
                // string.
                AdVideoResquest.getInstance().StateAd(getCodeId() + "", Constants.AD_PALAYOK_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_KAISH);

                // A silent reload refills the cache for the next showInsertAd call and resets
                // mIsShow to false.
                initFullVideo(mContext, false);
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogUtils.logAd("插屏广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logAd("插屏广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logAd("插屏广告播放开始");

                YTBridge.getInstance().ad_show("insert");

                AdVideoResquest.getInstance().StateAd(getCodeId() + "", Constants.AD_START_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_KAISH);
            }

            @Override
            public void onSkippedAd() {
                // Unlike the full-screen skip, nothing is reported to the bridge or
                // AdVideoResquest.
                LogUtils.logAd("插屏广告播放跳过");
            }

        });
        // The listener is set just before showing, so the callbacks above are in place for this
        // playback.
        mKsInterstitialAd.showInterstitialAd(mContext, videoPlayConfig);
    }

}
