/*
 * Wraps a single interstitial ad in a process-wide singleton that is also the ad's load and media
 * listener. show displays the current ad if it is still valid, and otherwise calls load with
 * showWhenReady set, so the receive callback shows the ad as soon as it arrives. load rebuilds the
 * ad through createAD, applies a default video option, reports the launch and starts loading. When
 * the ad closes, the close callback reports it and calls load again with showWhenReady false,
 * which keeps a fresh ad ready for the next show. activity, scene and showWhenReady are shared
 * fields that the callbacks read after the call that set them.
 */
package com.sollavio.unity.sdk.ads.interstitial;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class InterstitialManager implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * The one ad instance shared by show, showIfReady and every callback; createAD replaces it on
     * each load.
     */
    private UnifiedInterstitialAD interstitialAD;
    /**
     * Last activity passed to show or load; the callbacks use it for toasts, reports and the
     * reload after close.
     */
    private Activity activity;
    /**
     * Position id the current ad was built with, reported on close, video start and video pause.
     */
    private String posId;
    /**
     * Scene from the latest show; it is forwarded only in the close event, and load alone leaves
     * it unchanged.
     */
    private String scene;
    /**
     * True when the pending load came from show, so receiving the ad displays it and a no-fill is
     * sent and reported; false for the preload after close.
     */
    private boolean showWhenReady;

    /**
     * Closes and destroys any previous ad first, so a new ad is built for each load, and posId then
     * records the id it was built with.
     */
    private UnifiedInterstitialAD createAD(String pid, Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        if (!pid.equals(posId) || interstitialAD == null) {
            interstitialAD = new UnifiedInterstitialAD(activity, pid, this);
            posId = pid;
        }
        return interstitialAD;
    }

    private static InterstitialManager instance;

    public static InterstitialManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialManager.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every load uses this one fixed constant as its position id.
     */
    private String getPosId() {
        return Constants.SMALLINSET;
    }

    /**
     * Applies a builder with default settings; it must run after createAD because it writes to the
     * new ad.
     */
    private void configVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .build();
        interstitialAD.setVideoOption(videoOption);
    }

    public void show(Activity activity, String scene) {
        this.activity = activity;
        this.scene = scene;
        // isValid screens out an ad that cannot be shown, and in that case a new load is started
        // that shows itself once received.
        if (interstitialAD != null && interstitialAD.isValid()) {
            interstitialAD.show(activity);
        } else {
            load(activity, true);
        }
    }

    public void load(Activity activity, boolean showWhenReady) {
        this.showWhenReady = showWhenReady;
        this.activity = activity;
        // createAD closes and destroys the previous ad before the new one is assigned here.
        interstitialAD = createAD(getPosId(), activity);
        configVideoOption();
        // The launch is reported before loadAD is called.
        AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
        interstitialAD.loadAD();
    }

    /**
     * Called from onADReceive; shows a busy toast on the stored activity when no valid ad exists.
     */
    public void showIfReady() {
        if (interstitialAD != null && interstitialAD.isValid()) {
            interstitialAD.show(activity);
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

    @Override
    public void onADReceive() {
        // 2: 视频类广告
        if (interstitialAD.getAdPatternType() == 2) {
            // This is the only place the media listener is set, so the video callbacks below, with
            // their start, pause and error reports, run only for ads of this type.
            interstitialAD.setMediaListener(this);
        }
        LogUtils.log("--InterstExpressVideo_B_广告加载成功B");
        // Preloads started by onADClosed pass false, so they stay loaded until the next show.
        if (showWhenReady) {
            showIfReady();
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("InterstExpressVideo_B__onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // A failed preload is only logged; only a failed load started by show is sent to the game
        // and reported.
        if (showWhenReady) {
            AdEventSender.getInstance().sendError("insert", adError.getErrorMsg());
            AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);
        }
    }

    @Override
    public void onADOpened() {
        LogUtils.log("onADOpened");
    }

    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
    }

    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        LogUtils.log("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        AdEventSender.getInstance().sendClose("insert", scene);
        // scene here is whatever the latest show set, and the close is reported with the
        // finished-play id.
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_PALAYOK_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
        //关闭后，重新加载广告
        load(activity, false);
    }

    @Override
    public void onRenderSuccess() {
        //渲染插屏广告成功的回调
    }

    @Override
    public void onRenderFail() {
        //渲染插屏广告失败的回调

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
    public void onVideoReady(long duration) {
        LogUtils.log("onVideoReady" + duration);
    }

    @Override
    public void onVideoStart() {
        LogUtils.log("onVideoStart");
        // The video start is what gets sent to the game as the show event.
        AdEventSender.getInstance().sendShow("insert");
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_START_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        // A pause is sent to the game and reported with the skip id.
        AdEventSender.getInstance().sendPause("insert");
        AdReporter.getInstance().reportCouponStatus(posId, Constants.AD_SKIP_ID, Constants.INSERT_ID, activity, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError" + adError);
        // Unlike onNoAD, a video error is sent and reported whether or not showWhenReady is set.
        AdEventSender.getInstance().sendError("insert", adError.getErrorMsg());
        AdReporter.getInstance().reportAdStatus(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);

    }

    @Override
    public void onVideoPageOpen() {
        LogUtils.log("onVideoPageOpen");

    }

    @Override
    public void onVideoPageClose() {
        LogUtils.log("onVideoPageClose");

    }
}
