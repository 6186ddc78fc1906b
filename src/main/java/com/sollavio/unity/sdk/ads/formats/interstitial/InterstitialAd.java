/*
 * Loads and shows full-screen interstitial ads through the ad SDK from one shared instance, which
 * is also the SDK's ad and media listener. show displays a valid cached ad or starts a load with
 * autoShow on. load replaces the ad object, reports a launch, optionally shows the loading dialog
 * and requests the ad. Display then happens in onADReceive or onVideoCached, depending on the ad's
 * pattern type, both through showCached. Closing an ad reports play-ok and at once preloads the
 * next one with autoShow off, ready for a later show.
 */
package com.sollavio.unity.sdk.ads.formats.interstitial;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class InterstitialAd implements
        UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener
{

    private static InterstitialAd instance;

    private UnifiedInterstitialAD interstitialAd;

    /**
     * Pos id of the current ad object; the reporting callbacks read this field, not getPosId.
     */
    private String posId;

    private Activity activity;
    /**
     * Tag given to show and sent back with the close event.
     */
    private String tag;
    /**
     * Set by each load; callbacks read it to tell a user-requested load from a background preload.
     */
    private boolean autoShow;

    public static InterstitialAd getInstance(){
        if (instance == null) {
            synchronized (InterstitialAd.class) {
                if (instance == null) {
                    instance = new InterstitialAd();
                }
            }
        }
        return instance;
    }

    private String getPosId() {
        return Constants.YLH_INSERT_VIDEO;
    }

    private void configureVideo() {
        // Built with default options only, and applied to each new ad object before it loads.
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        interstitialAd.setVideoOption(videoOption);
    }

    /**
     * Any previous ad is closed and destroyed before each load, so a new object is created for
     * each load.
     */
    private UnifiedInterstitialAD getOrCreateAd(String posId, Activity activity){
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (!posId.equals(this.posId) || this.interstitialAd == null) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, this);
            this.posId = posId;
        }
        return interstitialAd;
    }

    /**
     * 显示广告
     */
    public void show(Activity activity, String tag){
        this.activity = activity;
        this.tag = tag;
        // An ad that is no longer valid is not shown; a new load with autoShow on displays one
        // once it is ready.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.showFullScreenAD(this.activity);
        } else {
            load(activity, true);
        }
    }

    /**
     * autoShow decides whether a loading dialog appears, whether failure shows a toast, and
     * whether onVideoCached (onADReceive for an image ad) displays the ad.
     */
    public void load(Activity activity, boolean show){
        this.activity = activity;
        this.autoShow = show;
        interstitialAd = getOrCreateAd(getPosId(), activity);
        // Must come after getOrCreateAd, since the options go onto the newly created object.
        configureVideo();
        AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
        if (show) {
            // The dialog is dismissed later in onNoAD, in onVideoCached, or in onADReceive for
            // non-video ads.
            LoadingManager.getInstance().show(activity);
        }
        interstitialAd.loadFullScreenAD();
    }

    public void showCached() {
        // Uses the activity stored by the most recent show or load.
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.showFullScreenAD(this.activity);
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

    /**
     * 广告被点击时调用
     */
    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");
    }

    /**
     * 插屏广告关闭时调用
     */
    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        AdEventSender.getInstance().sendClose("full", tag);
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_PALAYOK_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
        // Preloads the next ad silently: with show false there is no dialog, no toast and no
        // auto-display.
        load(activity, false);
    }

    /**
     * 插屏广告展示时调用
     */
    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
    }

    /**
     * 离开应用时调用
     */
    @Override
    public void onADLeftApplication() {
        LogUtils.log("onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        LogUtils.log("onADOpened");
    }

    /**
     * 成功拉取到插屏广告时调用
     */
    @Override
    public void onADReceive() {
        // 视频广告
        if (interstitialAd.getAdPatternType() == 2) {
            // For this pattern type the media listener is attached, and display waits for
            // onVideoCached instead of happening here.
            interstitialAd.setMediaListener(this);
        } else if (autoShow) {
            // Other ads are shown as soon as they arrive, but only for a load started with
            // autoShow.
            LoadingManager.getInstance().dismiss();
            showCached();
        }
    }

    /**
     * 当广告渲染成功时被调用
     */
    @Override
    public void onRenderSuccess() {

    }

    /**
     * 广告请求失败时调用
     */
    @Override
    public void onNoAD(AdError error) {
        LogUtils.log(String.format("onNoADonError: code = %d msg = %s", error.getErrorCode(),
                error.getErrorMsg()));
        // A background preload fails silently, apart from the error event and the failure report
        // below.
        if (autoShow) {
            LoadingManager.getInstance().dismiss();
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
        AdEventSender.getInstance().sendError("full", error.getErrorMsg());

        AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);

    }

    /**
     * 当渲染失败时被调用
     */
    @Override
    public void onRenderFail() {

    }

    /**
     * 视频素材缓存成功，可在此回调后进行广告展示
     */
    @Override
    public void onVideoCached() {
        LogUtils.log("--InterstScreenVideoFull_onVideoCached");
        // Same gate as onADReceive: a preloaded video stays cached until show or showCached
        // displays it.
        if (autoShow) {
            LoadingManager.getInstance().dismiss();
            showCached(); // 视频广告在缓存完成后，调用该方法
        }
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError error) {
        LogUtils.log("onVideoError" + error);
        AdEventSender.getInstance().sendError("full", error.getErrorMsg());
        AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);
    }

    @Override
    public void onVideoInit() {
        LogUtils.log("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.log("onVideoLoading");
    }

    @Override
    public void onVideoPageClose() {
        LogUtils.log("onVideoPageClose");
    }

    @Override
    public void onVideoPageOpen() {
        LogUtils.log("onVideoPageOpen");
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        // A pause is reported with the skip status.
        AdEventSender.getInstance().sendPause("full");
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_SKIP_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoReady(long duration) {
        LogUtils.log("onVideoReady" + duration);
    }

    @Override
    public void onVideoStart() {
        LogUtils.log("onVideoStart");
        // Playback start is reported both as a show event and as an ad-start status.
        AdEventSender.getInstance().sendShow("full");
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_START_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
    }
}
