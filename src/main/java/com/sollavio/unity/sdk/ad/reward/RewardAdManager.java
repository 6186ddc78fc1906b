/*
 * Drives rewarded video ads through one shared instance, adding a loading overlay, reporting and a
 * RewardCallback on top of the load and listener handling in RewardVideoAdBase. showOrLoadAd
 * stores the callback, user id and placement. It then plays the ad already held in rewardVideoAd,
 * or starts a visible load whose cache callback plays the ad. After a reward result arrives, it is
 * reported and the next ad is preloaded silently. The fields activity, showWhenLoaded, adCodeId,
 * userId and placement outlive each call and are read by the later callbacks.
 */
package com.sollavio.unity.sdk.ad.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sollavio.unity.sdk.ad.reward.base.RewardVideoAdBase;
import com.sollavio.unity.sdk.ad.init.AdSdkInitializer;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

public class RewardAdManager extends RewardVideoAdBase {
    /**
     * True for requests that show the overlay and play the ad as soon as it is cached; false for
     * silent preloads.
     */
    public boolean showWhenLoaded;
    public Activity activity;
    public String placement;

    private static RewardAdManager instance;
    private RewardCallback callback;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plays any ad the base class has stored, without waiting for a cache signal, then clears the
     * reference so that ad plays only once.
     */
    public void showAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        }
    }

    public void showOrLoadAd(Activity activity,String placement,String userId,RewardCallback callback) {
        this.callback = callback;
        this.userId = userId;
        this.placement = placement;
        if (rewardVideoAd != null) {
            LogUtils.log("tt show chache ad");
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
        } else {
            LogUtils.log("tt load new ad");
            loadRewardAd(activity, true);
        }
    }

    /**
     * Later callbacks use the activity and flag saved here. A silent reload from onRewardVerify
     * overwrites them, setting showWhenLoaded to false.
     */
    public void loadRewardAd(Activity activity, boolean showWhenLoaded) {
        this.activity = activity;
        this.showWhenLoaded = showWhenLoaded;
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        if (showWhenLoaded) {
            LoadingManager.getInstance().show(activity);
        }
        // The launch report is sent for visible loads and silent preloads alike.
        AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD,
                Constants.MEDIA_SHANJA,9, activity);

        adCodeId = getCodeId();
        loadAd(adCodeId, activity);
    }

    private String adCodeId;

    private String userId;

    public String getCodeId() {
        return Constants.getCSJ_postId();
    }

    /**
     * Sends the callback a close event that carries the placement from the last showOrLoadAd.
     */
    @Override
    public void onAdClose() {
        super.onAdClose();
        callback.onClose(AdEventBuilder.getInstance().buildClose("reward",placement));
    }

    /**
     * Reports the start against adCodeId, which the most recent loadRewardAd set.
     */
    @Override
    public void onAdShow() {
        super.onAdShow();
        callback.onShow(AdEventBuilder.getInstance().buildShow("reward"));
        AdReporter.getInstance().reportCouponStatus(adCodeId, Constants.AD_START_ID,
                Constants.REWAD_ID, activity, Constants.MEDIA_SHANJA);
    }

    /**
     * A failed silent preload is only logged. The overlay dismissal, toast, callback failure and
     * failure report happen only for visible loads.
     */
    @Override
    public void onError(int code, String message) {
        super.onError(code, message);
        LogUtils.log("tt ad error=" + code + message);
        if (showWhenLoaded){
            LoadingManager.getInstance().dismiss();
            TToast.show(activity,"系统繁忙，请稍后再试！");
            callback.onLoadFail(AdEventBuilder.getInstance().buildError("reward",message));

            AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.FAIL_AD,
                    Constants.MEDIA_SHANJA,9, activity);
        }
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        super.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
        // Reports the reward with the current userId and placement (a finished play only when the
        // reward is verified), then preloads the next ad without showing it.
        AdReporter.getInstance().reportRewardStatus(adCodeId, rewardVerify ? Constants.AD_PALAYOK_ID : Constants.AD_SKIP_ID, Constants.REWAD_ID,
                activity, Constants.MEDIA_SHANJA,9,userId,placement,callback);
        // The preload runs with showWhenLoaded false, so its cache callback does not play the ad
        // automatically.
        loadRewardAd(activity,false);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        super.onRewardVideoAdLoad(ttRewardVideoAd);
    }

    /**
     * Plays the ad only for visible loads. A silent preload stays in rewardVideoAd until the next
     * showOrLoadAd.
     */
    @Override
    public void onRewardVideoCached() {
        super.onRewardVideoCached();
        LogUtils.log("tt ad VideoCached" + adCodeId);
        if (showWhenLoaded){
            LoadingManager.getInstance().dismiss();
            showAd(activity);
        }
    }

    @Override
    public void onSkippedVideo() {
        super.onSkippedVideo();
        callback.onSkip(AdEventBuilder.getInstance().buildPause("reward"));
    }
}
