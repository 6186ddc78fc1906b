/*
 * Loads a rewarded express video through ExpressRewardVideoAD and shows it automatically as soon
 * as its video is cached, keeping a dialog up while loading. init destroys the previous ad and
 * picks a code id from the Direction flag. It builds a new ad whose listener drives the flow,
 * requests it, reports the launch and resets three flags. The callbacks set those flags.
 * onVideoCached dismisses the dialog and calls showRewad, which checks the ad's validity before
 * showing it. onClose uses the reward flag to choose which state to report, while onError reports
 * the failure and dismisses the dialog. The single shared instance means each init replaces the ad
 * and flags of the one before.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.Map;

public class RewardExpressVideo {
    private static RewardExpressVideo instance;
    private ExpressRewardVideoAD mRewardVideoAD;
    /**
     * Set by onAdLoaded; showRewad refuses to show until it is true.
     */
    private boolean mIsLoaded;
    private boolean mIsCached;
    /**
     * Set when the SDK grants the reward, and read in onClose to choose the state reported.
     */
    private boolean mIsRedMoney;


    public static RewardExpressVideo getInstance() {
        if (instance == null) {
            synchronized (RewardExpressVideo.class) {
                if (instance == null) {
                    instance = new RewardExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * true selects YLH_REWARD_H and false selects YLH_REWARD_V. The same id is used to create the
     * ad and in every StateAd report for it.
     */
    private String getCodeId(boolean Direction) {
        if (Direction) {
            return Constants.YLH_REWARD_H;
        } else {
            return Constants.YLH_REWARD_V;
        }
    }


    /**
     * 释放掉广告
     */

    public void onDestroy() {
        // init calls this first so that the previous ad is destroyed before a new one replaces the
        // field.
        if (mRewardVideoAD != null) {
            mRewardVideoAD.destroy();
        }
    }


    public void init(boolean Direction, boolean IsShow, final Activity context, final String location) {
        // The dialog stays up until onVideoCached or onError dismisses it.
        BaseDialog.getInstance().showDialog(context);
        onDestroy();
        mRewardVideoAD = new ExpressRewardVideoAD(context, getCodeId(Direction), new ExpressRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                mIsLoaded = true;
                LogUtils.log("onAdLoaded: " + "VideoDuration "
                        + mRewardVideoAD.getVideoDuration() + ", ECPMLevel " + mRewardVideoAD.getECPMLevel());
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    mRewardVideoAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onVideoCached() {
                mIsCached = true;
                LogUtils.log("onVideoCached: ");
                BaseDialog.getInstance().dimissDialog();
                // The ad is shown automatically once cached, so callers do not call showRewad
                // themselves after init.
                showRewad(context);
            }

            @Override
            public void onShow() {
                LogUtils.log("onShow: ");
                YTBridge.getInstance().ad_show("reward");
                // Direction is captured by the listener, so the start report uses the same code id
                // as the load.
                AdVideoResquest.getInstance().StateAd(getCodeId(Direction), Constants.AD_START_ID, Constants.REWAD_ID, context, Constants.MEDIA_YOULH);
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
                // Unity is told the ad closed here, with play-ok only if the reward was granted.
                YTBridge.getInstance().ad_close("reward", location);
                // For example, a user who watched long enough to get onReward is reported with
                // AD_PALAYOK_ID, and one who closed earlier with AD_YICHANG_ID.
                if (mIsRedMoney) {
                    AdVideoResquest.getInstance().StateAd(getCodeId(Direction), Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context, Constants.MEDIA_YOULH);
                } else {
                    AdVideoResquest.getInstance().StateAd(getCodeId(Direction), Constants.AD_YICHANG_ID, Constants.REWAD_ID, context, Constants.MEDIA_YOULH);
                }
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.log("onError: " + "code = " + adError.getErrorCode() + " msg = "
                        + adError.getErrorMsg());
                // On error Unity gets ad_error rather than ad_close, and the load failure is
                // reported after the dialog is dismissed.
                YTBridge.getInstance().ad_error("reward", adError.getErrorMsg());
                BaseDialog.getInstance().dimissDialog();
                AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, context);
            }
        });

        mRewardVideoAD.setVolumeOn(true);
        mRewardVideoAD.loadAD();
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, context);

        // Cleared for each new ad so that flags left by an earlier ad do not reach this one's
        // showRewad or onClose.
        mIsCached = false;
        mIsLoaded = false;
        mIsRedMoney = false;
    }

    public void showRewad(Activity context) {
        // Showing needs both an ad object and a completed load; otherwise a toast asks the user to
        // load first.
        if (mRewardVideoAD != null && mIsLoaded) {
            VideoAdValidity validity = mRewardVideoAD.checkValidity();
            // SHOWED and OVERDUE stop with a toast. NONE_CACHE, VALID and any value not listed
            // here all go on to showAD.
            switch (validity) {
                case SHOWED:
                case OVERDUE:
                    TToast.show(context, "已经展示/过期的广告");
                    LogUtils.log("onClick: " + validity.getMessage());
                    return;
                case NONE_CACHE:
                case VALID:
                    LogUtils.log("onClick: " + validity.getMessage());
                    break;
            }
            mRewardVideoAD.showAD(context);
        } else {
            TToast.show(context, "请先加载广告");
        }
    }
}
