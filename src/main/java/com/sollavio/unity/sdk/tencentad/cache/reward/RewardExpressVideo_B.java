/*
 * Manages one express rewarded video ad for the fixed slot Constants.YLH_REWARD_V_B. Three flags
 * track whether the ad has loaded, cached and granted a reward; init clears them and the listener
 * sets them. showRewad is the entry point: it records the location, then shows a loaded,
 * still-valid ad or starts a visible load that shows itself once the video is cached. On close, a
 * granted reward sends the play-complete event and silently preloads the next ad through
 * loadRewardAd_A, while a close without one sends a different event. Events go out through
 * YTBridge and AdVideoResquest rather than through a caller-supplied callback.
 */
package com.sollavio.unity.sdk.tencentad.cache.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.Map;

public class RewardExpressVideo_B {

    private static RewardExpressVideo_B instance;

    public static RewardExpressVideo_B getInstance() {
        if (instance == null) {
            synchronized (RewardExpressVideo_B.class) {
                if (instance == null) {
                    instance = new RewardExpressVideo_B();
                }
            }
        }
        return instance;
    }

    /**
     * Silent preload: no dialog, and the cached ad is only held until showRewad is called.
     */
    public void loadRewardAd_A(final Activity activity) {
        init(false, activity);
    }


    private String getCodeId() {
        return Constants.YLH_REWARD_V_B;
    }

    private ExpressRewardVideoAD mRewardVideoAD;
    /**
     * Gates both show methods. onAdLoaded sets it, and init clears it for each new ad.
     */
    private boolean mIsLoaded;
    private boolean mIsCached;
    /**
     * Set only by onReward and read by onClose to choose which event to report.
     */
    private boolean mIsRedMoney;
    private String mLocation;


    /**
     * Releases the SDK ad through destroy before clearing the reference, so init never just
     * abandons the previous ad.
     */
    public void onDestroy() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD.destroy();
            mRewardVideoAD = null;
        }
    }

    public void init(final boolean isShow, final Activity activity) {
        if (isShow) {
            BaseDialog.getInstance().showDialog(activity);
        }
        onDestroy();
        // The listener captures isShow and activity, so a preloaded ad's callbacks never open or
        // close the dialog.
        mRewardVideoAD = new ExpressRewardVideoAD(activity, getCodeId(), new ExpressRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                mIsLoaded = true;
                LogUtils.log("onAdLoaded: VideoDuration " + mRewardVideoAD.getVideoDuration() + ", ECPMLevel " + mRewardVideoAD.getECPMLevel());
                // The custom download-confirm listener is attached only after load, and only when
                // DownloadConfirmHelper's flag is on.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onVideoCached() {
                mIsCached = true;
                LogUtils.log("--RewardExpressVideo_B__onVideoCached: ");
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                if (isShow) {
                    showRewad_A(activity);
                }
            }

            @Override
            public void onShow() {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                LogUtils.log("onShow: ");
                YTBridge.getInstance().ad_show("reward");
                AdVideoResquest.getInstance().StateAd(getCodeId(),Constants.AD_START_ID,Constants.REWAD_ID, activity,Constants.MEDIA_YOULH);
            }

            @Override
            public void onExpose() {
                LogUtils.log("onExpose: ");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Object transId = map.get("transId");
                LogUtils.log("onReward " + transId);
                mIsRedMoney = true;
            }

            @Override
            public void onClick() {
                LogUtils.log("onClick: ");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.log("onVideoComplete: ");
            }

            @Override
            public void onClose() {
                LogUtils.log("onClose: ");
                YTBridge.getInstance().ad_close("reward", mLocation);
                // Example: if the user closes after onReward, mIsRedMoney is true, so
                // AD_PALAYOK_ID is reported and the next ad preloads. If the user closes early,
                // the flag is still false and AD_YICHANG_ID is reported with no preload.
                if (mIsRedMoney) {
                    AdVideoResquest.getInstance().StateAd(getCodeId(),Constants.AD_PALAYOK_ID,Constants.REWAD_ID, activity,Constants.MEDIA_YOULH);
                    loadRewardAd_A(activity);
                } else {
                    AdVideoResquest.getInstance().StateAd(getCodeId(),Constants.AD_YICHANG_ID,Constants.REWAD_ID, activity,Constants.MEDIA_YOULH);
                }
            }

            @Override
            public void onError(AdError error) {
                LogUtils.log("onError: code  gdt= " + error.getErrorCode() + " msg = " + error.getErrorMsg());
                // A failed silent preload only logs. A visible load also toasts, reports ad_error
                // to the bridge and sends the failure event.
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    YTBridge.getInstance().ad_error("reward", error.getErrorMsg());
                    AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.FAIL_AD,Constants.MEDIA_YOULH,activity);
                }
            }
        });
        mRewardVideoAD.setVolumeOn(true);
        mRewardVideoAD.loadAD();
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.LAUNCH_AD,Constants.MEDIA_YOULH,activity);
        // The three flags are cleared after the load request, ready for the new ad's listener to
        // set them.
        mIsCached = false;
        mIsLoaded = false;
        mIsRedMoney = false;
    }


    /**
     * Stores the location that onClose reports, then either shows the held ad or starts a visible
     * load.
     */
    public void showRewad(Activity activity, String Location) {
        mLocation = Location;
        if (mRewardVideoAD != null && mIsLoaded) {
            VideoAdValidity isvalid = mRewardVideoAD.checkValidity();
            switch (isvalid) {
                case SHOWED:
                case OVERDUE:
                    LogUtils.log("onClick111: " + isvalid.getMessage());
                    init(true, activity);
                    return;
                // NONE_CACHE and VALID are only logged. They, like any value not listed, fall
                // through to showAD.
                case NONE_CACHE:
                case VALID:
                    LogUtils.log("onClick222: " + isvalid.getMessage());
                    break;
                default:
                    break;
            }
            mRewardVideoAD.showAD(activity);
        } else {
            // Reached when nothing has loaded yet. For example, on the first call mRewardVideoAD
            // is null, so init(true) loads behind the dialog and shows the ad from onVideoCached.
            init(true, activity);
        }
    }


    /**
     * Called from onVideoCached during a visible load. It never reloads: an ad that is missing,
     * not loaded, SHOWED or OVERDUE only produces the busy toast.
     */
    public void showRewad_A(final Activity activity) {
        if (mRewardVideoAD != null && mIsLoaded) {
            VideoAdValidity isvalid = mRewardVideoAD.checkValidity();
            switch (isvalid) {
                case SHOWED:
                case OVERDUE:
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    LogUtils.log("onClick:333 " + isvalid.getMessage());
                    return;
                case NONE_CACHE:
                case VALID:
                    LogUtils.log("onClick:4444 " + isvalid.getMessage());
                    break;
                default:
                    break;
            }
            mRewardVideoAD.showAD(activity);
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

}
