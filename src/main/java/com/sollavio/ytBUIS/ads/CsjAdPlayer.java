/*
 * Wraps two managers: FullScreenAdManager, which preloads and shows full-screen ads, and
 * RewardAdManager, which shows reward videos. Each method posts its manager call to the activity's
 * UI thread and returns at once, so the caller learns about results only through whatever the
 * managers do with the passed RewardCallback.
 */
package com.sollavio.ytBUIS.ads;

import android.app.Activity;

import com.sollavio.unity.sdk.ad.reward.RewardAdManager;
import com.sollavio.unity.sdk.ad.fullscreen.FullScreenAdManager;
import com.sollavio.ytBUIS.callback.RewardCallback;

public class CsjAdPlayer {

    public static void loadFullScreen(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The false flag matches the one the other players pass to their own preload calls
                // from YTBusiSdk.loadAllVideoAd.
                FullScreenAdManager.getInstance().loadFullScreenAd(activity, false);
            }
        });
    }

    public static void showFullScreen(Activity activity, String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FullScreenAdManager.getInstance().showOrLoadAd(activity, userId);
            }
        });
    }

    /*奖励视频*/
    public static void showRewardVideo(Activity activity, String userId, String extra, RewardCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardAdManager.getInstance().showOrLoadAd(activity, userId, extra, callback);
            }
        });
    }
}
