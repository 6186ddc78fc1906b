/*
 * Static entry points for the GDT ad handlers. Each call is posted to the activity's UI thread
 * before it reaches a handler singleton. playGDTRewardAD tries a list of reward slots one after
 * another, using the static cursor i as its position. The cursor survives between calls and goes
 * back to 0 after a successful show or after the last slot fails, so the next chain starts at the
 * first slot. playRewardAD is the single-call reward path that KSPlayerAd uses as a fallback.
 */
package com.sollavio.ytBUIS.platfrom;

import android.app.Activity;

import com.sollavio.unity.sdk.tencentad.cache.banner.NativeExpressVideo_B;
import com.sollavio.unity.sdk.tencentad.cache.full.InterstScreenVideoFull;
import com.sollavio.unity.sdk.tencentad.cache.insert.InterstExpressVideo_B;
import com.sollavio.unity.sdk.tencentad.cache.reward.BaseRewardExpressVideo;
import com.sollavio.unity.sdk.tencentad.cache.reward.YLHRewardExpressVideo;
import com.sollavio.unity.sdk.tencentad.cache.reward.YlhCallBackInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

import java.util.List;

public class GDTPlayerAd {
    /**
     * Position of the slot playGDTRewardAD is loading; it is shared by every call of that method
     * because it is static.
     */
    private static int i = 0;
    public static void loadAllAdVideo(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    /**
     * 依次加载列表中的激励视频广告，成功后播放
     *
     * @param activity
     */
    public static void playGDTRewardAD(final Activity activity, final String location, final String userId, final List<Constants.AdYLHBean> adBeans, final YtAdCallBackInf ytAdCallBackInf) {


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loads the slot at the cursor. With three slots where the first two fail: i goes
                // 0→1→2 through recursive calls, the third failure makes i == 3 == size, the
                // dialog is dismissed and i resets to 0. An empty list throws
                // IndexOutOfBoundsException on get(0).
                YLHRewardExpressVideo.getInstance().loadRewardAd(activity, adBeans.get(i).adValue, adBeans.get(i).adType, true, new YlhCallBackInf() {
                    @Override
                    public void getEcpm(int ecpm) {

                    }

                    @Override
                    public void getAdSuccess() {
                        LogUtils.log(adBeans.get(i).adType + "ecpm");
                        // The show reads adBeans.get(i) before the reset below; resetting first
                        // would show the first slot's ad type instead of the one that loaded.
                        YLHRewardExpressVideo.getInstance().showRewad_A(activity, location, adBeans.get(i).adType, userId, ytAdCallBackInf);
                        i=0;
                    }

                    @Override
                    public void getError() {

                        i++;
                        // After the last slot fails, the chain stops: the loading dialog is
                        // dismissed and no other platform is tried.
                        if (i == adBeans.size()) {
                            YLHRewardExpressVideo.getInstance().dimmissDailog();
                            i = 0;
                        } else {
                            // The retry posts a new UI-thread task with the advanced cursor, so
                            // each slot is tried once per chain.
                            playGDTRewardAD(activity, location, userId,adBeans,ytAdCallBackInf);
                        }

                    }
                });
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
                // A single load with no slot list: success or failure is left to
                // BaseRewardExpressVideo and the given callback.
                BaseRewardExpressVideo.getInstance().loadRewardAd(activity, order, tag, ytAdCallBackInf);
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
                // userId is accepted for a signature that matches the other platform classes; only
                // location reaches the handler.
                InterstExpressVideo_B.getInstance().showAD(activity,location);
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

                InterstScreenVideoFull.getInstance().showAD(activity,location);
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
                // The native ad is shown as a banner with an empty location string.
                NativeExpressVideo_B.getInstance().showADHengfu(activity,"");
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
                NativeExpressVideo_B.getInstance().closeNative();
            }
        });
    }
}
