/*
 * Wraps a native banner, an interstitial manager, a full-screen interstitial and a reward-video
 * list, and each method posts its manager call to the activity's UI thread. The reward path keeps
 * one piece of state, the private static adIndex, which every running call to showRewardVideo
 * shares. A failed load advances adIndex and calls showRewardVideo again, while a success or the
 * end of the list resets it to 0. YTBusiSdk reaches this class through its interstitial, banner,
 * close, full-screen and reward entry points.
 */
package com.sollavio.ytBUIS.ads;

import android.app.Activity;

import com.sollavio.unity.sdk.ads.formats.interstitial.InterstitialAd;
import com.sollavio.unity.sdk.ads.formats.nativead.NativeBannerAd;
import com.sollavio.unity.sdk.ads.interstitial.InterstitialManager;
import com.sollavio.unity.sdk.ads.rewardvideo.RewardVideoListener;
import com.sollavio.unity.sdk.ads.rewardvideo.RewardVideoManager;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

import java.util.List;

public class YlhAdPlayer {

    /**
     * Preloads NativeBannerAd with the false flag; YTBusiSdk.loadAllVideoAd starts it together
     * with the other networks' preloads.
     */
    public static void loadAd( Activity activity){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeBannerAd.getInstance().load(activity, false);
            }
        });

    }
    /*插屏*/
    public static void showInsertScreen(Activity activity, String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes userId on unchanged; YTBusiSdk.playInsertScreen always sends an empty
                // one.
                InterstitialManager.getInstance().show(activity, userId);
            }
        });
    }

    /**
     * Kept between calls; success and exhaustion both return it to 0, so a new request starts at
     * the first entry unless another request is still walking the list.
     */
    private static int adIndex = 0;

    /**
     * Tries adList entries in order until one loads. With three entries where the first two fail,
     * the index goes 0, 1, 2, entry 2 is shown and the index resets to 0. If all three fail, the
     * index hits 3, the loader is released, the index resets to 0 and the callback hears the load
     * failure.
     */
    public static void showRewardVideo(Activity activity, String userId, String extra, List<Constants.AdYLHBean> adList, RewardCallback callback) {
        // Runs on the caller's thread before posting and reads adList at adIndex, so an empty
        // adList throws here, where YTBusiSdk.playfromRewardVideo's catch turns it into
        // onLoadFail.
        LogUtils.log(adIndex + "-----" + adList.get(adIndex).adType);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoManager.getInstance().load(activity, adList.get(adIndex).adValue, adList.get(adIndex).adType,
                        true, new RewardVideoListener() {
                            @Override
                            public void onVideoCached() {
                                LogUtils.log(adList.get(adIndex).adType + "ecpm");
                                // show reads adIndex before the reset on the next line, so it uses
                                // the adType of the entry that loaded rather than entry 0's.
                                RewardVideoManager.getInstance().show(activity, userId, adList.get(adIndex).adType, extra, callback);
                                adIndex = 0;
                            }

                            @Override
                            public void onFailed() {
                                adIndex++;
                                if (adIndex == adList.size()) {
                                    // releaseLoader runs only once every entry has failed, not
                                    // between single attempts.
                                    RewardVideoManager.getInstance().releaseLoader();
                                    adIndex = 0;
                                    callback.onLoadFail(AdEventBuilder.getInstance().buildError("reward", "系统繁忙，请稍后再试！"));
                                } else {
                                    // The retry re-enters through the public method, so it logs
                                    // and posts again with the advanced index.
                                    showRewardVideo(activity, userId, extra, adList, callback);
                                }
                            }
                        });
            }
        });
    }

    /*Banner广告*/
    public static void showBanner(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows with an empty id, while the interstitial and full-screen calls in this
                // class pass userId.
                NativeBannerAd.getInstance().show(activity, "");
            }
        });
    }

    //插屏全屏
    public static void showFullScreen(Activity activity, String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAd.getInstance().show(activity, userId);
            }
        });
    }

    public static void hideBanner(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls refresh rather than a remove; YTBusiSdk.playNativeExpressClose uses this
                // as its banner step.
                NativeBannerAd.getInstance().refresh();
            }
        });
    }
}
