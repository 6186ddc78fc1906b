/*
 * Keeps one shared interstitial ad, loaded with the code id Constants.YLH_INSERT_A from the
 * Tencent ad SDK, ready to show on request, and passes its lifecycle on to the Unity bridge under
 * the name "insert" and to AdVideoResquest reports. A show request uses a valid ad at once;
 * otherwise it starts a load that shows the ad as soon as it is received, with no waiting dialog.
 * Load calls, show calls and SDK callbacks share the fields for the activity, the show flag, the
 * location and the ad, and each load replaces the previous ad. Each close triggers a silent
 * reload, so the next show can be immediate.
 */
package com.sollavio.unity.sdk.tencentad.cache.insert;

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
 * Listens for both ad events and video playback events, so all callbacks act on the state left by
 * the latest load or show.
 */
public class InterstExpressVideo_A implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener {

    /**
     * Activity from the latest load or show; the callbacks use it to show the ad, toast and
     * report.
     */
    private Activity mContext;
    /**
     * True when the load came from showAD, which makes onADReceive show the ad right away; false
     * for the reload after a close.
     */
    private boolean mIsShow;
    /**
     * Set only by showAD and passed to the bridge when the ad closes.
     */
    private String mLocation;
    private String currentPosId;
    private UnifiedInterstitialAD iad;

    private static InterstExpressVideo_A instance;

    /**
     * Lazily creates the single shared instance; the inner null check under the lock keeps racing
     * threads from building two.
     */
    public static InterstExpressVideo_A getInstance() {
        if (instance == null) {
            synchronized (InterstExpressVideo_A.class){
                if (instance == null) {
                    instance = new InterstExpressVideo_A();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return  Constants.YLH_INSERT_A;
    }

    /**
     * Replaces any previous ad, applies default video options and reports LAUNCH_AD, then requests
     * a regular interstitial with loadAD rather than the full-screen load.
     */
    public void loadADInsert(Activity context, boolean isShow) {
        mIsShow = isShow;
        mContext = context;
        iad = getIAD(getCodeId(), context);
        setVideoOption();
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID,Constants.LAUNCH_AD, Constants.MEDIA_YOULH,context);
        iad.loadAD();
    }

    /**
     * Example: before any load, iad is null, so this calls loadADInsert(context, true) and the ad
     * shows in onADReceive; after a silent reload the valid ad is shown here directly.
     */
    public void showAD(Activity context, String location) {
        mLocation = location;
        mContext = context;
        if (iad!= null && iad.isValid()) {
            iad.show(context);
        }else{
            loadADInsert(context,true);
        }
    }

    /**
     * Never loads again; if the ad is not valid it only shows a toast saying the system is busy.
     */
    public void showADNow() {
        if (iad!= null && iad.isValid()) {
            iad.show(mContext);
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
     * Default VideoOption from an empty builder; it must follow getIAD, because it configures the
     * iad field.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        iad.setVideoOption(option);
    }

    /**
     * Closes and destroys any previous ad first, so every call builds a new instance and records
     * its posId.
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
     * Shows on receipt rather than waiting for onVideoCached, which in this class only logs.
     */
    @Override
    public void onADReceive() {
        // Video ads also report playback events
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            iad.setMediaListener(this);
        }
        LogUtils.log("--InterstExpressVideo_A_广告加载成功A");
        if (mIsShow) {
            showADNow();
        }
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("InterstExpressVideo_A__onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        // Reports each failure to the bridge and as FAIL_AD, whether or not a show was requested;
        // the user gets no toast on this path.
        YTBridge.getInstance().ad_error("insert", adError.getErrorMsg());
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
        // Reports the close and the finished play before loadADInsert replaces the ad, then
        // reloads with isShow false, so the new ad waits for the next showAD.
        YTBridge.getInstance().ad_close("insert", mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_PALAYOK_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
        loadADInsert(mContext,false);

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
        // ad_show reaches the bridge only through playback start, which needs the media listener
        // set in onADReceive for video ads.
        YTBridge.getInstance().ad_show("insert");
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_START_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("insert");
        // A pause goes to the bridge as ad_pause and is recorded under AD_SKIP_ID.
        AdVideoResquest.getInstance().StateAd(currentPosId,Constants.AD_SKIP_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError"+adError);
        // A playback error is reported the same way as a failed load.
        YTBridge.getInstance().ad_error("insert",adError.getErrorMsg());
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
