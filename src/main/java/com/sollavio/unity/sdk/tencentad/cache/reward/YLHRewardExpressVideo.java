/*
 * Loads a rewarded video ad for a slot id and ecpm value given by the caller, reports the load
 * result to a YlhCallBackInf, and shows the ad only when showRewad_A is called later. loadRewardAd
 * stores the slot, ecpm and result callback, then init opens the loading dialog if needed and
 * starts the load. showRewad_A supplies the location, user id, ecpm and show/close callback that
 * the show, reward and close events report with. For that reason it must run before the ad is
 * displayed. All state is held in the shared instance.
 */
package com.sollavio.unity.sdk.tencentad.cache.reward;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

import java.util.Map;

public class YLHRewardExpressVideo {

    private static YLHRewardExpressVideo instance;

    public static YLHRewardExpressVideo getInstance() {
        if (instance == null) {
            synchronized (YLHRewardExpressVideo.class) {
                if (instance == null) {
                    instance = new YLHRewardExpressVideo();
                }
            }
        }
        return instance;
    }

    private String mPostId;
    private int mEcpm;
    private String mLocation;

    private YlhCallBackInf mYlhCallBackInf;

    private RewardVideoAD mRewardVideoAD;

    private YtAdCallBackInf mYtAdCallBackInf;

    private String mUserId;


    /**
     * isplay becomes init's isShow, which only changes how onError behaves.
     */
    public void loadRewardAd(Activity activity,String postId,int ecpm,boolean isplay, YlhCallBackInf ylhCallBackInf){
        mYlhCallBackInf = ylhCallBackInf;
        mPostId = postId;
        mEcpm = ecpm;
        init( isplay, activity);
    }

    public void dimmissDailog(){
        if (BaseDialog.getInstance().isShowing()) {
            BaseDialog.getInstance().dimissDialog();
        }
    }

    public void init(final boolean isShow, final Activity activity) {
        // Unlike the other two loaders, this opens the dialog whatever isShow is, unless it is
        // already showing.
        if (!BaseDialog.getInstance().isShowing()) {
            BaseDialog.getInstance().showDialog(activity);
        }

          onDestroy();
        mRewardVideoAD = new RewardVideoAD(activity, mPostId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                  BaseDialog.getInstance().dimissDialog();
            }

            @Override
            public void onVideoCached() {
                LogUtils.log("--ylh_onVideoCached: " + mPostId);
                  BaseDialog.getInstance().dimissDialog();
                // The caller is told of success only once the video is cached, not when the ad
                // first loads.
                mYlhCallBackInf.getAdSuccess();
            }

            @Override
            public void onADShow() {

                // mYtAdCallBackInf comes from showRewad_A, not from loadRewardAd.
                mYtAdCallBackInf.ytAdShow(YTCallBackJson.getInstance().ad_show("reward"));
                AdVideoResquest.getInstance().StateAdEcpm(mPostId, Constants.AD_START_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, mEcpm, mUserId, mLocation, mYtAdCallBackInf);
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                AdVideoResquest.getInstance().StateAdEcpm(mPostId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, mEcpm, mUserId, mLocation, mYtAdCallBackInf);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {

                mYtAdCallBackInf.ytAdColse(YTCallBackJson.getInstance().ad_close("reward", mLocation));
            }

            @Override
            public void onError(AdError error) {
                LogUtils.log("onError: code  gdt= " + error.getErrorCode() + " msg = " + error.getErrorMsg());
                // The dialog is dismissed and the failure event sent only when isShow is false;
                // with isShow true, neither happens here.
                if (!isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mEcpm, activity);
                }
                // Example: with an ecpm of 5 the busy toast appears, with any other value it does
                // not. getError is called in both cases.
                if (mEcpm==5){
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                }
                mYlhCallBackInf.getError();
            }
        }, true);
        mRewardVideoAD.loadAD();
        AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, mEcpm, activity);
    }

    public void showRewad_A(final Activity activity, String Location, int ecpm, String userId, YtAdCallBackInf ytAdCallBackInf) {
        mLocation = Location;
        mYtAdCallBackInf = ytAdCallBackInf;
        mUserId = userId;
        // Overwrites the ecpm given to loadRewardAd, so the show and reward events report this
        // value.
        mEcpm  = ecpm;
        if (mRewardVideoAD == null) {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        } else {
            VideoAdValidity isvalid = mRewardVideoAD.checkValidity();
            switch (isvalid) {
                case SHOWED:
                case OVERDUE:
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    break;
                default:
                    mRewardVideoAD.showAD(activity);
                    break;
            }

        }
    }

    /**
     * Only clears the reference, so showRewad_A toasts until the next loadRewardAd.
     */
    public void onDestroy() {
        if (mRewardVideoAD != null) {
            mRewardVideoAD = null;
        }
    }
}
