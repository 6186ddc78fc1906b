/*
 * Drives a feed banner, a full-screen video and a reward-video waterfall, and each method posts
 * its work to the activity's UI thread. showRewardVideo walks a list of AdBean entries using the
 * static adIndex. Entries with platform 1 load through RewardVideoAd, and all others load through
 * RewardVideoManager. A failed load moves on to the next entry by calling showRewardVideo again,
 * while a success or the end of the list puts adIndex back to 0. Because adIndex is static, two
 * reward requests running at the same time share one position.
 */
package com.sollavio.ytBUIS.ads;

import android.app.Activity;

import com.sollavio.unity.sdk.ads.rewardvideo.RewardVideoListener;
import com.sollavio.unity.sdk.ads.rewardvideo.RewardVideoManager;
import com.sollavio.unity.sdk.c.a.banner.FeedBannerAd;
import com.sollavio.unity.sdk.c.a.fullscreen.FullScreenVideoAd;
import com.sollavio.unity.sdk.c.a.reward.RewardVideoAd;
import com.sollavio.unity.sdk.c.a.reward.RewardVideoCallback;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

import java.util.List;

public class KsAdPlayer {
    public static void loadAd(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedBannerAd.getInstance().load(activity, false);
            }
        });
    }

    public static void showNativeExpress(Activity activity, String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedBannerAd.getInstance().show(activity, userId);
            }
        });
    }

    /**
     * Position of the next entry to try; success and exhaustion both reset it, so each new request
     * normally starts at the head of the list.
     */
    private static int adIndex = 0;
    private static int retryCount;
    private static int showCount;

    public static void showRewardVideo(Activity activity, String userId, String extra, List<Constants.AdBean> infos, RewardCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads infos at adIndex, so infos must hold at least one entry; an empty list
                // throws here, inside the UI runnable and outside YTBusiSdk's catch.
                LogUtils.log(infos.get(adIndex).adValue + "---" + infos.get(adIndex).adType + "----" + infos.get(adIndex).adGValue + "----" + infos.get(adIndex).platform);
                // For platform 1 the entry's adValue is passed as a long; any other platform value
                // uses adGValue in the else branch instead.
                if (infos.get(adIndex).platform == 1) {
                    RewardVideoAd.getInstance().loadWithCallback(activity, infos.get(adIndex).adValue.longValue(), infos.get(adIndex).adType, true, new RewardVideoCallback() {
                        @Override
                        public void onEcpmReceived(int ecpm) {

                        }

                        @Override
                        public void onAdLoaded() {
                            // adIndex is read here before the reset below, so show gets the adType
                            // of the entry that loaded; swapping the two lines would show with
                            // entry 0's type.
                            RewardVideoAd.getInstance().show(activity, userId, infos.get(adIndex).adType, extra, callback);
                            adIndex = 0;
                        }

                        @Override
                        public void onAdFailed() {
                            adIndex++;

                            // With three entries, failures move adIndex to 1, 2 and then 3, which
                            // equals the size, so the loading view is dismissed, the index resets
                            // and the callback hears the failure.
                            if (adIndex == infos.size()) {
                                RewardVideoAd.getInstance().dismissLoading();
                                adIndex = 0;
                                callback.onLoadFail(AdEventBuilder.getInstance().buildError("reward", "系统繁忙，请稍后再试！"));
                            } else {
                                // Re-enters the public method, which posts a new runnable and
                                // re-reads adIndex, now pointing at the next entry; that entry may
                                // use the other platform branch.
                                showRewardVideo(activity, userId, extra, infos, callback);
                            }
                        }

                    });
                } else {
                    // The same waterfall as the platform 1 branch, but through RewardVideoManager,
                    // which releases its loader on exhaustion rather than dismissing a loading
                    // view.
                    RewardVideoManager.getInstance().load(activity, infos.get(adIndex).adGValue, infos.get(adIndex).adType, true, new RewardVideoListener() {
                        @Override
                        public void onVideoCached() {
                            // Shows before resetting adIndex, for the same reason as in the
                            // platform 1 branch.
                            RewardVideoManager.getInstance().show(activity, userId, infos.get(adIndex).adType, extra, callback);
                            adIndex = 0;
                        }
                        @Override
                        public void onFailed() {
                            adIndex++;
                            // When every entry fails, callback hears the load failure.
                            if (adIndex == infos.size()) {
                                RewardVideoManager.getInstance().releaseLoader();
                                adIndex = 0;
                                callback.onLoadFail(AdEventBuilder.getInstance().buildError("reward", "系统繁忙，请稍后再试！"));
                            } else {
                                showRewardVideo(activity, userId, extra, infos, callback);
                            }
                        }
                    });
                }
            }
        });
    }

    public static void hideNativeExpress(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes the feed banner through FeedBannerAd; YTBusiSdk.playNativeExpressClose
                // calls this alongside the YlhAdPlayer banner hide.
                FeedBannerAd.getInstance().removeAd();
            }
        });
    }

    public static void showFullScreen(Activity activity, String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoAd.getInstance().show(activity, userId);
            }
        });
    }

}
