/*
 * Loads and shows an interstitial ad through a process-wide singleton, and displays it as soon as
 * it arrives. init records the activity and the caller's location tag, builds a new ad object,
 * reports the launch through AdVideoResquest and starts the load; onADReceive then shows the ad.
 * Playback and close events go to YTBridge under the tag insert, with the location passed back on
 * close, and are reported with currentPosId. Load failures and video failures both go to ad_error
 * and a failure report, so callers see one error path.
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

public class InterstExpressVideo implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private static InterstExpressVideo instance;
    private UnifiedInterstitialAD iad;
    private String currentPosId;
    private Activity mContext;
    private String mLocation;

    public static InterstExpressVideo getInstance() {
        if (instance == null) {
            synchronized (InterstExpressVideo.class) {
                if (instance == null) {
                    instance = new InterstExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * mContext has to be set before TuneUpAd and before any callback fires, because the reports
     * and the toasts both use it.
     */
    public void init(String posId, Activity mActivity, String location) {
        mContext = mActivity;
        mLocation = location;
        iad = getIAD(posId, mActivity);
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, mContext);
        iad.loadAD();
    }

    /**
     * isValid keeps the code from showing an ad the SDK does not report as ready; in that case the
     * user sees a toast asking them to load first.
     */
    public void showAD() {
        if (iad != null && iad.isValid()) {
            iad.show();
        } else {
            TToast.show(mContext, "请加载广告后再进行展示 ！ ");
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

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        iad.setVideoOption(option);
    }

    /**
     * Any previous ad is closed, destroyed and cleared, so the check below always passes. Every
     * call therefore builds a fresh UnifiedInterstitialAD bound to this listener and records posId
     * as currentPosId for later reports.
     */
    private UnifiedInterstitialAD getIAD(String posId, Activity mActivity) {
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
        // The media listener is attached only for native video ads, so the onVideoInit through
        // onVideoPageClose callbacks, and the show and pause reports inside them, arrive only for
        // that pattern.
        if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            iad.setMediaListener(this);
        }
        LogUtils.log("广告加载成功");
        // Showing here means a successful init displays the ad without a separate showAD call.
        showAD();
    }

    @Override
    public void onVideoCached() {
        LogUtils.log("onVideoCached");

    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoADonError: code = " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
        YTBridge.getInstance().ad_error("insert", adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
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

    /**
     * The location tag stored by init goes back to the bridge here, so the caller can tell which
     * placement closed.
     */
    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        YTBridge.getInstance().ad_close("insert", mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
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
        YTBridge.getInstance().ad_show("insert");
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoPause() {
        LogUtils.log("onVideoPause");
        YTBridge.getInstance().ad_pause("insert");
        // A pause is reported to AdVideoResquest with the skip status id.
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_SKIP_ID, Constants.INSERT_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.log("onVideoComplete");
    }

    /**
     * Video errors take the same path as onNoAD: a bridge error under insert plus a failure
     * report.
     */
    @Override
    public void onVideoError(AdError adError) {
        LogUtils.log("onVideoError" + adError);
        YTBridge.getInstance().ad_error("insert", adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.INSERT_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);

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
