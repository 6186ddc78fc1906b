/*
 * Loads a full-screen video interstitial through a process-wide singleton and shows it once its
 * video is cached, with a loading dialog covering the wait. init records the activity and location
 * tag, builds a fresh ad, applies default video options, reports the launch, shows the BaseDialog
 * and starts loadFullScreenAD. Either onVideoCached or onNoAD dismisses the dialog, and only
 * onVideoCached goes on to showAD. Events go to YTBridge under the tag full and are reported
 * through AdVideoResquest with currentPosId.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

/**
 * 插屏全屏视频广告
 */
public class InterstScreenVideo implements UnifiedInterstitialADListener,UnifiedInterstitialMediaListener {
    private String currentPosId;
    private Activity mContext;
    private static InterstScreenVideo instance;
    private UnifiedInterstitialAD iad;
    private String mLocation;

    public static InterstScreenVideo getInstance() {
        if (instance == null) {
            synchronized (InterstScreenVideo.class) {
                if (instance == null) {
                    instance = new InterstScreenVideo();
                }
            }
        }
        return instance;
    }

    public void init(String posId,Activity mActivity,String location) {
        mContext = mActivity;
        mLocation=location;
        iad = getIAD(posId, mActivity);
        // Video options are applied after getIAD returns the new object and before loading, since
        // they are set on that instance.
        setVideoOption();
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, mActivity);
        // The loading dialog is dismissed only in onVideoCached and onNoAD.
        BaseDialog.getInstance().showDialog(mActivity);
        iad.loadFullScreenAD();

    }

    /**
     * Uses showFullScreenAD with the stored activity; when the ad is not valid the user gets a
     * toast saying the system is busy instead.
     */
    public void showAD() {
        if (iad != null && iad.isValid()) {
            iad.showFullScreenAD(mContext);
        } else {
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    public void close() {
        if (iad != null) {
            iad.close();
        } else {
            TToast.show(mContext, "广告尚未加载 ！ ");
        }
    }

    public void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
    }

    /**
     * The VideoOption.Builder is built with no settings, so the SDK defaults apply.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        iad.setVideoOption(option);
    }

    /**
     * Any earlier ad is closed, destroyed and cleared, so the condition below holds on every call.
     * Each init therefore gets a new UnifiedInterstitialAD bound to this listener, and posId
     * becomes currentPosId for the status reports.
     */
    private UnifiedInterstitialAD getIAD(String posId,Activity mActivity) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            // a destroyed ad cannot be loaded again
            iad = null;
        }
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(mActivity, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    @Override
    public void onADReceive() {
        // Only native video ads get the media listener, so the onVideoInit through
        // onVideoPageClose callbacks, including the start and pause reports, fire only for that
        // pattern.
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            iad.setMediaListener(this);
        }
    }

    /**
     * Display waits for this callback instead of onADReceive. The dialog is dismissed first so it
     * does not stay on screen over the ad.
     */
    @Override
    public void onVideoCached() {
        LogUtils.log("onVideoCached");
        BaseDialog.getInstance().dimissDialog();
        showAD();

    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // Dismisses the dialog so a failed load does not leave the loading dialog on screen.
        BaseDialog.getInstance().dimissDialog();
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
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
        // Returns the location tag saved by init so the caller can tell which placement closed.
        YTBridge.getInstance().ad_close("full",mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.FULL_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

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
        YTBridge.getInstance().ad_show("full");
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.FULL_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("full");
        // A pause is reported with the skip status id.
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_SKIP_ID, Constants.FULL_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError" + adError);
        YTBridge.getInstance().ad_error("full", adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.FULL_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);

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
