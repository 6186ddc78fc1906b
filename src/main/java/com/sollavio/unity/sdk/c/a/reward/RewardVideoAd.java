/*
 * Loads and plays a rewarded video ad through the ad SDK, in a load step and a show step that the
 * caller drives in that order. loadWithCallback records the position id, slot and a
 * RewardVideoCallback, and prepare then forces orientation to 1 before requestAd starts the
 * request. On success the first ad is cached and its eCPM and load are passed to the callback; on
 * failure the callback's onAdFailed runs. show then records the source, slot, extra and
 * RewardCallback and plays the cached ad if it is still enabled. If no enabled ad is cached, show
 * only displays a busy toast and does not reload.
 */
package com.sollavio.unity.sdk.c.a.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

import java.util.List;

public class RewardVideoAd {

    private static RewardVideoAd instance;
    private KsRewardVideoAd rewardAd;
    private Activity activity;
    /**
     * Position id supplied by loadWithCallback; it stays 0 until then and is used for the request
     * and the reports.
     */
    private long postId;
    private int screenOrientation = 0;
    private RewardCallback listener;
    private String source;
    private RewardVideoCallback callback;
    /**
     * Set by both loadWithCallback and show, so reports made during playback use the value passed
     * to show.
     */
    private int adSlot = 0;
    private String extra = "";

    public static RewardVideoAd getInstance() {
        if (instance == null) {
            synchronized (RewardVideoAd.class) {
                if (instance == null) {
                    instance = new RewardVideoAd();
                }
            }
        }
        return instance;
    }


    /**
     * 展示视频
     */
    private void showVideo(KsVideoPlayConfig videoPlayConfig,Activity context) {
        rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
                LogUtils.logAd("激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                // Close goes to the RewardCallback given to show, not to the load-time
                // RewardVideoCallback.
                listener.onClose(AdEventBuilder.getInstance().buildClose("reward",source));
            }

            @Override
            public void onVideoPlayError(int errorCode, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
                AdReporter.getInstance().reportCouponStatus(postId + "", Constants.AD_START_ID, Constants.REWAD_ID, context, Constants.MEDIA_KAISH);
                listener.onShow(AdEventBuilder.getInstance().buildShow("reward"));
            }

            @Override
            public void onRewardVerify() {
                // The reporter receives the show-time slot, extra, source and listener along with
                // the reward status.
                AdReporter.getInstance().reportRewardStatus(postId + "", Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context, Constants.MEDIA_KAISH,adSlot,extra,source,listener);
            }

        });
        rewardAd.showRewardVideoAd(context, videoPlayConfig);
    }

    public void show(Activity activity, String source, int adSlot, String extra, RewardCallback listener) {
        this.source = source;
        this.listener = listener;
        this.extra = extra;
        this.adSlot = adSlot;
        if (rewardAd != null) {
            if (rewardAd.isAdEnable()) {
                showVideo(null, activity);
                return;
            }
        }

        // Unlike the other ad types, nothing is reloaded here; the caller must call
        // loadWithCallback again.
        TToast.show(activity,"系统繁忙，请稍后再试！");
    }

    public void loadWithCallback(Activity activity,long postId, int adSlotType,boolean showLoading, RewardVideoCallback callback) {
        this.postId = postId;
        this.adSlot = adSlotType;
        this.callback = callback;
        prepare(activity,showLoading);
    }

    /**
     * 加载广告
     */
    public void prepare(Activity activity,boolean showLoading) {
        this.activity = activity;
        // Any orientation set earlier is overridden with 1 before each request.
        this.screenOrientation = 1;
        requestAd(showLoading);
    }

    public void requestAd(boolean showLoading) {
        // The isShowing check avoids stacking indicators. The indicator is raised whatever
        // showLoading is.
        if (!LoadingManager.getInstance().isShowing()) {
            LoadingManager.getInstance().show(activity);
        }

        AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_KAISH, adSlot, activity);
        rewardAd = null;
        KsScene scene = new KsScene.Builder(postId)
                .screenOrientation(screenOrientation)
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.log("onError: code  ks=" + code + "msg=" + msg + "postId=" + postId);
                // Only when showLoading is false does failure dismiss the indicator and send the
                // error event and fail status. Otherwise the caller can use dismissLoading.
                if (!showLoading) {
                    LoadingManager.getInstance().dismiss();
                    AdEventSender.getInstance().sendError("reward", msg);
                    AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH, adSlot, activity);
                }
                // Slot value 5 additionally gets a busy toast.
                if (adSlot == 5) {
                    TToast.show(activity,"系统繁忙，请稍后再试！");
                }
                // The load callback is notified of failure in every case, so loadWithCallback must
                // have supplied a callback.
                callback.onAdFailed();
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    rewardAd = list.get(0);
                    // The eCPM is delivered before onAdLoaded, so the caller has the price when it
                    // learns the ad is ready.
                    callback.onEcpmReceived(rewardAd.getECPM());
                    callback.onAdLoaded();
                    LoadingManager.getInstance().dismiss();
                }

            }
        });
    }

    /**
     * The indicator is dismissed only if it is showing, so repeated calls do nothing.
     */
    public void dismissLoading() {
        if (LoadingManager.getInstance().isShowing()) {
            LoadingManager.getInstance().dismiss();
        }
    }
}
