/*
 * Loads and shows one rewarded video ad at a time through a shared instance that keeps the current
 * ad in fields. showAd plays a stored ad only when its video is cached. Otherwise it starts a load
 * that shows a waiting dialog and plays the ad from the cache callback; loadRewardAd with isShow
 * false only preloads. The load callback stores the ad and attaches an interaction listener that
 * reports show, close and reward results to YTBridge and AdVideoResquest, and a close starts the
 * next preload.
 */
package com.sollavio.unity.sdk.totiaoad.cache.reward;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

public class RewardVideoAdHandler_B {
    /**
     * Created on the first getInstance call; the second null check, done inside the class lock,
     * stops two threads that both saw null from each creating an instance.
     */
    private static RewardVideoAdHandler_B instance;
    public static RewardVideoAdHandler_B getInstance() {
        if(instance == null) {
            synchronized (RewardVideoAdHandler_B.class) {
                if(instance == null) {
                    instance = new RewardVideoAdHandler_B();
                }
            }
        }
        return instance;
    }

    /**
     * Replaced on every loadRewardAd call with an object created for that call's activity.
     */
    private TTAdNative mTTAdNative;
    /**
     * The loaded ad waiting to be played; it is set to null right after showRewardVideoAd so the
     * same ad is never played twice.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private String mLocation;
    private boolean mIsExpress = false;
    /**
     * Cleared when an ad arrives in onRewardVideoAdLoad and set in onRewardVideoCached, so showAd
     * and showAdNow play an ad only after its video is cached.
     */
    private boolean mIsLoaded = false;
    private boolean mHasShowDownloadActive = false;

    private String getCodeID(){
        return Constants.REWARD_vertical_rit_B;
    }

    /**
     * A new TTAdNative is made before every request, bound to the given activity; later callbacks
     * use that same activity as their context.
     */
    public void loadRewardAd(final Activity activity,final boolean isShow){
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        loadAd(getCodeID(), 1, isShow, activity);
    }
    private void loadAd(final String codeId, int orientation, final boolean isShow,final Activity context) {
        // The dialog is shown only when the caller wants the ad played as soon as it is ready;
        // onError or onRewardVideoCached closes it.
        if (isShow) {
            BaseDialog.getInstance().showDialog(context);
        }
        AdSlot adSlot;
        // With the express flag, the slot also carries a 500 by 500 dp accepted size.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    //模板广告需要设置期望个性化模板广告的大小,单位dp,激励视频场景，只要设置的值大于0即可
                    .setExpressViewAcceptedSize(500,500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .build();

        }

        // The launch is reported before the request is sent, for preloads as well as shows.
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.LAUNCH_AD,Constants.MEDIA_SHANJA,context);
        //请求广告，调用激励视频广告异步请求接口
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed preload (isShow false) is only logged; the user and the bridge hear
                // about a failure only when a show was waiting on it.
                if (isShow){
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(context, "系统繁忙，请稍后再试！");
                    YTBridge.getInstance().ad_error("reward",message);
                    AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.FAIL_AD,Constants.MEDIA_SHANJA,context);
                }

                Log.e(Constants.TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
            }

            @Override
            public void onRewardVideoCached() {
                if (isShow){
                    BaseDialog.getInstance().dimissDialog();
                }
                Log.e(Constants.TAG, "RewardVideoAdHandler_B_Callback --> onRewardVideoCached");
                // The flag is set whether or not a show is waiting, so a cached preload can later
                // be played by showAd.
                mIsLoaded = true;
                if (isShow){
                    mIsLoaded = true;
                    // showAdNow also needs the stored ad; if it has not been stored yet, the user
                    // sees the busy toast instead.
                    showAdNow(context);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(Constants.TAG, "Callback --> onRewardVideoAdLoad");

                // The new ad must wait for its own cache callback before showAd will play it.
                mIsLoaded = false;
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtils.log("Callback --> rewardVideoAd show");
                        // Reports the start both to the bridge and, with this load's code id, to
                        // AdVideoResquest.
                        YTBridge.getInstance().ad_show("reward");
                        AdVideoResquest.getInstance().StateAd(codeId,Constants.AD_START_ID,Constants.REWAD_ID,context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtils.log("Callback --> rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        LogUtils.log("Callback --> rewardVideoAd close");
                        // The bridge is told the ad closed whether or not a reward came. It uses
                        // the location from the last showAd call.
                        YTBridge.getInstance().ad_close("reward",mLocation);
                        // Preloads the next ad with no dialog, reusing the activity from the load
                        // that produced this ad.
                        loadRewardAd(context,false);
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtils.log("Callback --> rewardVideoAd complete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        String logString = "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName;
                        String errString = " errorCode:" + errorCode + " errorMsg:" + errorMsg;
                        logString += errString;
                        Log.e(Constants.TAG, "Callback --> " + logString);
                        // Only a verified reward counts as a finished play; an unverified one is
                        // reported as not completed.
                        if (rewardVerify){
                            AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context,Constants.MEDIA_SHANJA);

                        }else {
                            AdVideoResquest.getInstance().StateAd(codeId, Constants.AD_SKIP_ID, Constants.REWAD_ID, context,Constants.MEDIA_SHANJA);

                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(Constants.TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    }

                });

            }
        });
    }

    public void showAd(Activity context, String location){
        // Saved before the check so the close callback of whichever ad plays can report this
        // location.
        mLocation = location;
        if (mttRewardVideoAd != null && mIsLoaded){
            mttRewardVideoAd.showRewardVideoAd(context);
            mttRewardVideoAd = null;
        }else {
            // With no cached ad, this loads one with isShow true: the dialog appears and the ad
            // plays from the cache callback.
            loadRewardAd(context,true);
        }
    }
    /**
     * Called from the cache callback; unlike showAd it never starts a new load, so a missing or
     * uncached ad only shows the busy toast.
     */
    public void showAdNow(Activity context){
        if (mttRewardVideoAd != null && mIsLoaded){
            mttRewardVideoAd.showRewardVideoAd(context);
            mttRewardVideoAd = null;
        }else {
            TToast.show(context, "系统繁忙，请稍后再试！");
        }
    }

    // 激励视频类型type 0: 普通激励视频，1：Playable激励视频，2：纯Playable
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
        }
        // Any value outside 0 to 2, for example 3, gives the unknown-type label with the number
        // appended.
        return "未知类型+type=" + type;
    }


}
