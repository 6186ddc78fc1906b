/*
 * Runs rewarded video ads through the BaseRewardVideo base, taking the ad code from
 * Constants.getCSJ_postId and reporting to a YtAdCallBackInf that the caller supplies.
 * showttRewardAd saves the callback, user id and location. It then plays the ad held in the
 * inherited mttRewardVideoAd or starts a load with a waiting dialog. The overridden callbacks call
 * the base first and then report to the caller's callback and to AdVideoResquest. A cached video
 * plays at once if a show is pending, and a reward result starts the next preload.
 */
package com.sollavio.unity.sdk.totiaoad.cache.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.cache.reward.base.BaseRewardVideo;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

public class TTRewardVideoAdHandler extends BaseRewardVideo {
    /**
     * Created lazily with a second null check inside the class lock.
     */
    private static TTRewardVideoAdHandler instance;
    /**
     * Code id of the latest load, used in the start and reward state reports.
     */
    private String mPostId;
    /**
     * Set only by showttRewardAd; the show, close, skip and reward callbacks use it, so a show
     * must be requested through that method first.
     */
    private YtAdCallBackInf mYtAdCallBackInf;
    private String mUserId;
    public String mLocation;
    /**
     * True while a show request waits for a load; onRewardVideoCached clears it after it
     * autoplays.
     */
    public boolean mIsShow;
    public Activity mActivity;

    public static TTRewardVideoAdHandler getInstance() {
        if(instance == null) {
            synchronized (TTRewardVideoAdHandler.class) {
                if(instance == null) {
                    instance = new TTRewardVideoAdHandler();
                }
            }
        }
        return instance;
    }

    public String getCodeID() {
        return Constants.getCSJ_postId();
    }

    public void showttRewardAd(Activity context,String location,String userId,YtAdCallBackInf ytAdCallBackInf){
        mYtAdCallBackInf = ytAdCallBackInf;
        mUserId = userId;
        mLocation = location ;
        // Plays any held ad without checking a cached flag, then drops the reference so it is not
        // played again.
        if (mttRewardVideoAd != null){
            LogUtils.log("tt show chache ad");
            mttRewardVideoAd.showRewardVideoAd(context);
            mttRewardVideoAd = null;
        }else {
            LogUtils.log("tt load new ad");
            loadRewardAd(context,true);
        }
    }
    public void showttRewardAdNow(Activity context){
        if (mttRewardVideoAd != null){
            mttRewardVideoAd.showRewardVideoAd(context);
            mttRewardVideoAd = null;
        }else {
            TToast.show(context, "系统繁忙，请稍后再试！");
        }
    }

    public void loadRewardAd(Activity activity, boolean isShow) {
        mActivity = activity;
        mIsShow = isShow;
        // A new TTAdNative is made for each load, bound to the activity saved just above.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        if (isShow) {
            BaseDialog.getInstance().showDialog(mActivity);
        }
        AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA,9,mActivity);
        mPostId = getCodeID();
        loadAd(mPostId,activity);
    }

    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        LogUtils.log("tt ad error=" + code + message);
        // Only a waiting show gets the dialog closed, the toast, the error callback and the
        // failure report; a failed preload is only logged.
        if (mIsShow){
            BaseDialog.getInstance().dimissDialog();
            TToast.show(mActivity, "系统繁忙，请稍后再试！");
            mYtAdCallBackInf.ytAdError(YTCallBackJson.getInstance().ad_error("reward",message));
            AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA,9,mActivity);
        }

    }

    @Override
    public void onRewardVideoCached() {
        super.onRewardVideoCached();
        LogUtils.log("tt ad VideoCached" + mPostId);
        if (mIsShow){
            // Only one cached ad autoplays per show request; if a preload was still in flight, the
            // other load's ad is only kept.
            mIsShow = false;
            BaseDialog.getInstance().dimissDialog();
            showttRewardAdNow(mActivity);
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        super.onRewardVideoAdLoad(ttRewardVideoAd);
    }

    @Override
    public void onAdShow() {
        super.onAdShow();
        mYtAdCallBackInf.ytAdShow(YTCallBackJson.getInstance().ad_show("reward"));
        AdVideoResquest.getInstance().StateAd(mPostId,Constants.AD_START_ID,Constants.REWAD_ID,mActivity, Constants.MEDIA_SHANJA);
    }

    @Override
    public void onAdClose() {
        super.onAdClose();
        // The location is the one given to the most recent showttRewardAd call.
        mYtAdCallBackInf.ytAdColse(YTCallBackJson.getInstance().ad_close("reward",mLocation));
    }

    @Override
    public void onSkippedVideo() {
        super.onSkippedVideo();
        mYtAdCallBackInf.ytAdSkiped(YTCallBackJson.getInstance().ad_pause("reward"));
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        super.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
        // Only a verified reward counts as a finished play; an unverified one is reported as not
        // completed.
        AdVideoResquest.getInstance().StateAdEcpm(mPostId, rewardVerify ? Constants.AD_PALAYOK_ID : Constants.AD_SKIP_ID, Constants.REWAD_ID, mActivity,Constants.MEDIA_SHANJA,9,mUserId,mLocation,mYtAdCallBackInf);
        // The next preload starts after the reward result is reported, not on close, and uses the
        // activity of the last load.
        loadRewardAd(mActivity,false);
    }
}
