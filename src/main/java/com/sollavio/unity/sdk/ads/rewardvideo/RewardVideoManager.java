/*
 * Loads and shows one rewarded video ad at a time through a singleton. load stores the position
 * id, show type and a RewardVideoListener, then loadAd shows a loading overlay, drops the previous
 * ad and builds a new one. The new ad's anonymous listener hides the overlay, reports, and
 * notifies the stored listener. show later stores the user, extra and RewardCallback, and displays
 * the ad unless it is missing, already shown or expired. The ad callbacks read these fields when
 * they fire, so a later load or show changes what an earlier ad reports.
 */
package com.sollavio.unity.sdk.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.sollavio.unity.sdk.ads.LoadingManager;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

import java.util.Map;

public class RewardVideoManager {

    private static RewardVideoManager instance;
    private RewardVideoAD rewardVideoAD;
    private String posId;
    private String userId;
    private String extra;
    private RewardCallback callback;
    private RewardVideoListener listener;
    /**
     * Passed through to every report; on a load failure, only the value 5 makes a busy toast
     * appear.
     */
    private int showType;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The user, extra, callback and showType set here are read by the show, reward and close
     * callbacks. callback must be non-null because those callbacks call it. showType overrides the
     * value given to load.
     */
    public void show(Activity activity, String userId, int showType, String extra, RewardCallback callback) {
        this.userId = userId;
        this.callback = callback;
        this.extra = extra;
        this.showType = showType;
        // Null before any load and after destroyAD.
        if (rewardVideoAD == null) {
            TToast.show(activity, "系统繁忙，请稍后再试！");
        } else {
            VideoAdValidity validity = rewardVideoAD.checkValidity();
            switch (validity) {
                // 广告已展示过或已过期，不能再次展示
                case SHOWED:
                case OVERDUE:
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                    break;
                // Every validity state other than SHOWED and OVERDUE reaches showAD.
                default:
                    rewardVideoAD.showAD(activity);
            }

        }
    }

    /**
     * preload only changes error handling: a failed preload leaves the overlay up and sends no
     * failure report.
     */
    public void load(Activity activity, String posId, int showType, boolean preload, RewardVideoListener listener) {
        this.listener = listener;
        this.posId = posId;
        this.showType = showType;
        loadAd(preload, activity);
    }

    public void loadAd(boolean preload, Activity activity) {
        // The overlay is shown at most once across repeated loads; it is dismissed on ad load, on
        // cache, on a non-preload error, or by releaseLoader.
        if (!LoadingManager.getInstance().isShowing()) {
            LoadingManager.getInstance().show(activity);
        }
        destroyAD();
        // The listener reads posId, showType, extra, userId, callback and listener from the fields
        // at the moment each event fires, not as they were at this call.
        rewardVideoAD = new RewardVideoAD(activity, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LoadingManager.getInstance().dismiss();
            }

            @Override
            public void onVideoCached() {
                LogUtils.log("--ylh_onVideoCached: " + posId);
                LoadingManager.getInstance().dismiss();
                // listener is the one given to the latest load; calling loadAd directly reuses it.
                listener.onVideoCached();
            }

            @Override
            public void onADShow() {
                // callback is set by show, so show must have been called before this fires.
                callback.onShow(AdEventBuilder.getInstance().buildShow("reward"));
                AdReporter.getInstance().reportRewardStatus(posId, Constants.AD_START_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, showType, extra, userId, callback);
            }

            @Override
            public void onADExpose() {
                //广告曝光
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward is reported with the finished-play id, together with user, extra and
                // callback.
                AdReporter.getInstance().reportRewardStatus(posId, Constants.AD_PALAYOK_ID, Constants.REWAD_ID, activity, Constants.MEDIA_YOULH, showType, extra, userId, callback);
            }

            @Override
            public void onADClick() {
                //广告点击
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                callback.onClose(AdEventBuilder.getInstance().buildClose("reward", userId));
            }

            @Override
            public void onError(AdError adError) {
                LogUtils.log("onError: code  gdt= " + adError.getErrorCode() + " msg = " + adError.getErrorMsg());
                if (!preload) {
                    LoadingManager.getInstance().dismiss();
                    AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, showType, activity);
                }
                // Only showType 5 shows a busy toast on error, and it does so for preloads too.
                if (showType == 5)
                    TToast.show(activity, "系统繁忙，请稍后再试！");
                // The listener hears of every failure, preload or not.
                listener.onFailed();
            }
        }, true);

        rewardVideoAD.loadAD();
        // The launch is reported right after loadAD is called.
        AdReporter.getInstance().reportAdStatusWithEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, showType, activity);
    }

    public void releaseLoader() {
        if (LoadingManager.getInstance().isShowing())
            LoadingManager.getInstance().dismiss();
    }

    /**
     * Dropping the reference makes show toast until the next load assigns a new ad.
     */
    public void destroyAD() {
        if (rewardVideoAD != null) {
            rewardVideoAD = null;
        }
    }
}
