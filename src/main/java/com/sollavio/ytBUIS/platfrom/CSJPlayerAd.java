/*
 * Static entry points for the CSJ ad handlers. Each method posts a Runnable with runOnUiThread, so
 * callers on any thread can use them, and then delegates to one handler singleton. loadAllAdVideo,
 * playNativeAD and closeNativeAD all go through BannerVideoHandler_B, while reward, interstitial
 * and full-screen ads each have their own handler. The class keeps no state of its own.
 */
package com.sollavio.ytBUIS.platfrom;

import android.app.Activity;

import com.sollavio.unity.sdk.totiaoad.cache.banner.BannerVideoHandler_B;
import com.sollavio.unity.sdk.totiaoad.cache.full.FullVideoAdHandler_A;
import com.sollavio.unity.sdk.totiaoad.cache.insert.InsertVideoHandler_B;
import com.sollavio.unity.sdk.totiaoad.cache.reward.TTRewardVideoAdHandler;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

public class CSJPlayerAd {

    /**
     * 加载 banner 广告
     *
     * @param activity
     */
    public static void loadAllAdVideo(final Activity activity) {
        // Handler calls are deferred to the UI thread, so this method returns before the banner
        // load starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                BannerVideoHandler_B.getInstance().loadAdBanner(activity,false);

            }
        });
    }

    /**
     * 播放激励视频广告
     *
     * @param activity
     */
    public static void playRewardAD(final Activity activity, final String order, final String tag, final YtAdCallBackInf ytAdCallBackInf) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The order, tag and callback pass through unchanged; KSPlayerAd uses this method
                // as a fallback once its own reward slots are used up.
                TTRewardVideoAdHandler.getInstance().showttRewardAd(activity, order, tag, ytAdCallBackInf);

            }
        });
    }

    /**
     * 显示插屏广告
     *
     * @param activity
     */
    public static void playInsertExpressAD(final Activity activity, final String location, final String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InsertVideoHandler_B.getInstance().showInsert_A(activity, location);

            }
        });
    }




    /**
     * 显示全屏页的视频广告
     *
     * @param activity
     */
    public static void playInsertFullAD(final Activity activity, final String location) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FullVideoAdHandler_A.getInstance().FullAdShow(activity, location);
            }
        });
    }

    /**
     * 显示 native广告
     *
     * @param activity
     */
    public static void playNativeAD(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is shown with an empty location string.
                BannerVideoHandler_B.getInstance().showBanner(activity,"");
            }
        });
    }
    /**
     * 关闭 native广告
     *
     * @param activity
     */
    public static void closeNativeAD(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing goes to the same handler that loaded and showed the banner.
                BannerVideoHandler_B.getInstance().closeNative(activity);
            }
        });
    }
}
