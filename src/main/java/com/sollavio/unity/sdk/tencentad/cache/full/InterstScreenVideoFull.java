/*
 * Keeps one shared full-screen interstitial video ad from the Tencent ad SDK loaded, shows it on
 * request, and passes its lifecycle on to the Unity bridge (YTBridge) and to AdVideoResquest
 * reports. A show request uses a valid ad at once; otherwise it starts a load behind a waiting
 * dialog and shows the ad once its video is cached. Load calls, show calls and SDK callbacks all
 * read and write the same fields for the activity, the show flag, the location and the ad, and
 * each load replaces the previous ad. After every close the ad is reloaded silently, so the next
 * show can be immediate.
 */
package com.sollavio.unity.sdk.tencentad.cache.full;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

/**
 * Serves as its own listener for both ad events and video playback events, so every callback works
 * on the fields set by the latest load or show call.
 */
public class InterstScreenVideoFull implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

    /**
     * Activity from the most recent load or show call; the callbacks later show the ad, toast and
     * report with it.
     */
    private Activity mContext;
    /**
     * True when the current load came from a show request, so the cached and failed callbacks must
     * close the dialog and then show or toast; false for the background reload after a close.
     */
    private boolean mIsShow;
    private String currentPosId;
    private UnifiedInterstitialAD iad;
    /**
     * Set only by showAD and sent back to the bridge in onADClosed; the silent reload leaves it
     * unchanged.
     */
    private String mLocation;

    private static InterstScreenVideoFull instance;

    /**
     * Lazily builds the one shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static InterstScreenVideoFull getInstance() {
        if (instance == null) {
            synchronized (InterstScreenVideoFull.class){
                if (instance == null) {
                    instance = new InterstScreenVideoFull();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return Constants.YLH_INSERT_VIDEO;
    }

    /**
     * Order matters: the ad object must exist before setVideoOption and the load, and the dialog
     * opens before loading, so onVideoCached or onNoAD has one to dismiss.
     */
    public void loadADFull(Activity context, boolean isShow) {
        mContext = context;
        mIsShow = isShow;
        iad = getIAD(getCodeId(), context);
        setVideoOption();
        // Reports a load attempt as LAUNCH_AD before each request, including the background reload
        // after a close.
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.LAUNCH_AD, Constants.MEDIA_YOULH,context);
        if (isShow) {
            BaseDialog.getInstance().showDialog(context);
        }
        iad.loadFullScreenAD();
    }

    /**
     * Example: on the first call no ad is loaded, so this goes to loadADFull(context, true) and
     * the ad appears only in onVideoCached; a call after the silent reload finds a valid ad and
     * shows it directly.
     */
    public void showAD(Activity context, String location) {
        mContext = context;
        mLocation = location;
        if (iad!= null && iad.isValid()) {
            iad.showFullScreenAD(mContext);
        }else{
            loadADFull(context,true);
        }
    }

    /**
     * Unlike showAD, this never starts a load; if the ad is not valid it only shows a toast saying
     * the system is busy.
     */
    public void showADNow() {
        if (iad!= null && iad.isValid()) {
            iad.showFullScreenAD(mContext);
        }else{
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    public void onDestroy() {
        if (iad != null) {
            iad.destroy();
        }
    }


    /**
     * Applies a VideoOption with all builder defaults; it must run after getIAD, because it acts
     * on the iad field.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        iad.setVideoOption(option);
    }

    /**
     * Closes and destroys any previous ad before a new load, so every call builds a new instance
     * and records its posId.
     */
    private UnifiedInterstitialAD getIAD(String posId, Activity context) {
        if (iad != null) {
            iad.close();
            iad.destroy();
            // a destroyed ad cannot be loaded again
            iad = null;
        }
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new UnifiedInterstitialAD(context, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    /**
     * Only registers the media listener; showing waits for onVideoCached, so the video is ready
     * before the ad is displayed.
     */
    @Override
    public void onADReceive() {
        // Video ads also report playback events
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            iad.setMediaListener(this);
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("--InterstScreenVideoFull_onVideoCached");
        // Only a load started by showAD is shown here; the reload after a close just leaves the ad
        // cached for the next showAD.
        if (mIsShow) {
            BaseDialog.getInstance().dimissDialog();
            showADNow();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        if (mIsShow) {
            BaseDialog.getInstance().dimissDialog();
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
        // The error and FAIL_AD reports go out for every failed load, silent reloads included,
        // while the dialog and toast apply only to show requests.
        YTBridge.getInstance().ad_error("full", adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.FAIL_AD, Constants.MEDIA_YOULH,mContext);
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
        // Both reports go out before the reload, then a replacement is loaded with isShow false,
        // so it stays hidden until the next showAD.
        YTBridge.getInstance().ad_close("full", mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_PALAYOK_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
        loadADFull(mContext,false);

    }

    @Override
    public void onRenderSuccess() {
        
    }

    @Override
    public void onRenderFail() {
        
    }

    // 视频适配
    @Override
    public void onVideoInit() {
        LogUtils.log("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        LogUtils.log("onVideoLoading");
    }

    @Override
    public void onVideoReady(long l) {
        LogUtils.log("onVideoReady"+l);
    }

    @Override
    public void onVideoStart() {
        LogUtils.log("onVideoStart");
        // Counts as shown only when playback starts, so ad_show is sent only for video ads that
        // registered the media listener in onADReceive.
        YTBridge.getInstance().ad_show("full");
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_START_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("full");
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_SKIP_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError"+adError);
        YTBridge.getInstance().ad_error("full",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.FAIL_AD, Constants.MEDIA_YOULH,mContext);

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
