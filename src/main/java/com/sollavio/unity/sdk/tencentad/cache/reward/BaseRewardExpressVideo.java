/*
 * Keeps one rewarded video ad, loaded from the slot id read through Constants, and either shows it
 * as soon as its video is cached or holds it for a later call. loadRewardAd is the entry point. It
 * stores the location, user id and callback that the listener's show, reward and close events
 * later report through. It then shows a still-valid held ad, or starts a fresh load behind the
 * loading dialog. After a reward, init(false) preloads a replacement without any UI, so the next
 * loadRewardAd can find one ready. All state lives in the lazily created shared instance.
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

public class BaseRewardExpressVideo {

    private static BaseRewardExpressVideo instance;

    /**
     * Checks for null a second time inside the class lock, so two threads that both pass the first
     * test still create only one instance.
     */
    public static BaseRewardExpressVideo getInstance() {
        if (instance == null) {
            synchronized (BaseRewardExpressVideo.class) {
                if (instance == null) {
                    instance = new BaseRewardExpressVideo();
                }
            }
        }
        return instance;
    }

    private String getCodeId() {
        return Constants.getYLH_postId();
    }

    private RewardVideoAD rewardVideoAD;

    private String mLocation;
    private YtAdCallBackInf mYtAdCallBackInf;

    private String mUserId;

    /**
     * Only clears the reference; a null rewardVideoAD is what sends the next loadRewardAd down the
     * init path.
     */
    public void onDestroy() {
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
        }
    }

    /**
     * isShow chooses between a visible load and a silent preload. A visible load shows the dialog,
     * shows the ad once its video is cached, and toasts and reports on error. A silent preload
     * only stores the ad.
     */
    public void init(final boolean isShow, final Activity activity) {
        if (isShow) {
            BaseDialog.getInstance().showDialog(activity);
        }
        onDestroy();
        final String postId = getCodeId();
        // The listener captures isShow and activity from this call, so every callback of this ad
        // acts according to how it was loaded.
        rewardVideoAD = new RewardVideoAD(activity, postId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
                LogUtils.log("--ylh_onVideoCached: " + postId);
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    // showRewad_A checks validity again, so an ad already SHOWED or OVERDUE only
                    // produces the busy toast.
                    showRewad_A(activity);
                }
            }

            @Override
            public void onADShow() {
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                }
                mYtAdCallBackInf.ytAdShow(YTCallBackJson.getInstance().ad_show("reward"));
                // Reports the start event with the fixed value 8 in the slot where
                // YLHRewardExpressVideo passes its stored ecpm.
                AdVideoResquest.getInstance().StateAdEcpm(postId, Constants.AD_START_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, 8, mUserId, mLocation, mYtAdCallBackInf);

            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The play-complete event is sent before the preload below replaces rewardVideoAD
                // with a new ad.
                AdVideoResquest.getInstance().StateAdEcpm(postId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, 8, mUserId, mLocation, mYtAdCallBackInf);
                // preload the next ad without showing it
                init(false, activity);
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
                if (isShow) {
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, 8, activity);
                }
                // Drops the failed ad so the next loadRewardAd reloads instead of calling
                // checkValidity on it.
                onDestroy();
            }
        }, true);
        rewardVideoAD.loadAD();
        // The launch event is reported for every load, silent preloads included.
        AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, 8, activity);
    }

    /**
     * Stores the caller context that later callbacks read. With no ad held, or a held ad that is
     * SHOWED or OVERDUE, this loads and then shows.
     */
    public void loadRewardAd(final Activity activity, String location, String userId, YtAdCallBackInf ytAdCallBackInf) {
        mYtAdCallBackInf = ytAdCallBackInf;
        mUserId = userId;
        mLocation = location;
        if (rewardVideoAD == null) {
            init(true, activity);
        } else {
            VideoAdValidity isvalid = rewardVideoAD.checkValidity();
            switch (isvalid) {
                case SHOWED:
                case OVERDUE:
                    init(true, activity);
                    break;
                // Any other validity, such as VALID or NONE_CACHE, shows the held ad directly with
                // no dialog. For example, a preloaded ad that reports VALID is shown at once,
                // while the same ad reports SHOWED once it has been displayed and so triggers a
                // fresh visible load.
                default:
                    rewardVideoAD.showAD(activity);
                    break;
            }

        }
    }

    /**
     * Never loads anything: with no held ad, or one that is SHOWED or OVERDUE, the user only sees
     * the busy toast.
     */
    public void showRewad_A(final Activity activity) {
        if (rewardVideoAD == null) {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        } else {
            VideoAdValidity isvalid = rewardVideoAD.checkValidity();
            switch (isvalid) {
                case SHOWED:
                case OVERDUE:
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    break;
                default:
                    rewardVideoAD.showAD(activity);
                    break;
            }

        }

    }
}
