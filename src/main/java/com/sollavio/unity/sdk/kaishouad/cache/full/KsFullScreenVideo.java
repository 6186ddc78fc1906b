/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager, shared as a single
 * instance. A load either only caches the first returned ad (preload) or, when started by a show
 * request, shows it as soon as it arrives. realShowPortrait shows a cached, enabled ad at once or
 * starts such a show load. The shared fields (activity, location, cached ad, show flag) are
 * overwritten by each call. Dismissing the ad reports the close to the Unity bridge and starts a
 * silent preload, so the next show usually finds an ad ready.
 */
package com.sollavio.unity.sdk.kaishouad.cache.full;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class KsFullScreenVideo {
    private Activity mContext;
    /**
     * Passed unchanged into every KsScene; nothing in this class changes it.
     */
    private int screenOrientation = 1;
    private KsFullScreenVideoAd mFullScreenVideoAd;

    private static KsFullScreenVideo instance;
    /**
     * Lazily creates the shared instance with double-checked locking, so every caller works on the
     * same cached ad and context.
     */
    public static KsFullScreenVideo getInstance() {
        if (instance == null) {
            synchronized (KsFullScreenVideo.class) {
                if (instance == null) {
                    instance = new KsFullScreenVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the activity and show flag that requestFullScreenAd reads, so they must be set before
     * the load starts; the launch report, dialog and callbacks all use mContext.
     */
    public void initScreenRadioGroup(Activity act, boolean isShow) {
        mContext = act;
        mIsShow = isShow;
        requestFullScreenAd();
    }

    private long getCodeId() {
        return Constants.KS_FULL_SCREEN;
    }

    /**
     * Besides being copied per load, this field is read directly in onVideoPlayStart, so it
     * reflects the latest initScreenRadioGroup call, which is false after a dismiss-triggered
     * preload.
     */
    private boolean mIsShow = false;

    public void requestFullScreenAd() {
        // Dropping the old ad first means a realShowPortrait call during the load finds no ad and
        // starts its own show load rather than showing a stale one.
        mFullScreenVideoAd = null;
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, mContext);
        // The waiting dialog is only used when a show was requested. It is closed on error, on
        // load, or when playback starts. Each load keeps its own flag, so a show request made
        // while a silent preload runs does not make the preload show its ad too.
        final boolean isShow = mIsShow;
        if (isShow) {
            BaseDialog.getInstance().showDialog(mContext);
        }
        // Uses the same code as getCodeId, so load and playback reports refer to one slot.
        KsScene scene = new KsScene.Builder(Constants.KS_FULL_SCREEN)
                .screenOrientation(screenOrientation)
                .build();// 构建广告请求参数实例
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.logAd("全屏视频广告请求失败" + code + msg);
                // A failed silent preload is only logged.
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(mContext, "系统繁忙，请稍后再试！");
                    YTBridge.getInstance().ad_error("full", msg);
                    AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, mContext);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils.logAd("全屏视频广告请求填充个数 " + adNumber);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                // Only the first ad is kept. A null or empty list is handled as a failed load.
                if (adList != null && adList.size() > 0) {
                    mFullScreenVideoAd = adList.get(0);
                    LogUtils.logAd("全屏视频广告请求成功");
                    if (isShow) {
                        BaseDialog.getInstance().dimissDialog();
                        realShowPortraitA();
                    }
                } else {
                    // Reusing onError with code 0 sends an empty fill down the error path: always
                    // logged, and for a show load the dialog is closed, a toast shown and the
                    // failure reported.
                    onError(0, "广告加载失败");
                }
            }
        });
    }

    /**
     * Called from the load callback after a show request; with no usable ad it only logs and
     * toasts and does not start a new load.
     */
    public void realShowPortraitA() {
        if (mFullScreenVideoAd == null || !mFullScreenVideoAd.isAdEnable()) {
            LogUtils.logAd("暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
            TToast.show(mContext, "系统繁忙，请稍后再试！");
            return;
        }
        showFullScreenVideoAd(null);
    }

    private String mLocation;
    /**
     * The location is kept for the close report. With no cached ad, or one that is no longer
     * enabled, a show load runs and the ad appears when it arrives; otherwise it is shown right
     * away.
     */
    public void realShowPortrait(Activity act, String location){
        mContext = act;
        mLocation = location;
        if (mFullScreenVideoAd == null || !mFullScreenVideoAd.isAdEnable()) {
            initScreenRadioGroup(act, true);
            return;
        }
        showFullScreenVideoAd(null);
    }

    /**
     * 展示广告
     */
    private void showFullScreenVideoAd(KsVideoPlayConfig videoPlayConfig) {
        /**
         * 在广告展示时候设置监听
         */
        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdClicked() {
                LogUtils.logAd("全屏视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logAd("全屏视频广告关闭");

                YTBridge.getInstance().ad_close("full", mLocation);

                // The numeric code id is turned into a string by concatenation with an empty
                // string.
                AdVideoResquest.getInstance().StateAd(getCodeId() + "", Constants.AD_PALAYOK_ID, Constants.FULL_ID, mContext, Constants.MEDIA_KAISH);

                // Refills the cache with a silent load for the next show; this also resets mIsShow
                // to false.
                initScreenRadioGroup(mContext, false);
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
                LogUtils.logAd("全屏视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logAd("全屏视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.logAd("全屏视频广告播放开始");
                if (mIsShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                YTBridge.getInstance().ad_show("full");

                AdVideoResquest.getInstance().StateAd(getCodeId() + "", Constants.AD_START_ID, Constants.FULL_ID, mContext, Constants.MEDIA_KAISH);
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.logAd("全屏视频广告播放跳过");
                YTBridge.getInstance().ad_pause("full");
                AdVideoResquest.getInstance().StateAd(getCodeId() + "", Constants.AD_SKIP_ID, Constants.FULL_ID, mContext, Constants.MEDIA_KAISH);
            }

        });
        // The listener is set just before the show call, so the callbacks above are in place for
        // this playback.
        mFullScreenVideoAd.showFullScreenVideoAd(mContext, videoPlayConfig);
    }

}
