/*
 * Static entry points for the KS ad handlers, each run on the activity's UI thread. There are
 * three reward-video chains, each with its own static cursor: playKGRewardAD (k) chooses per slot
 * between BaseKsRewardAd and YLHRewardExpressVideo by the slot's platform value. playRewardAD (i)
 * walks KS slots and, when all fail, falls back to CSJPlayerAd or GDTPlayerAd according to the
 * stored is_group_play and group_id. playRewardECPMAD (j) dispatches on each entry's media id.
 * Every cursor goes back to 0 after a show, a hand-off or when its list runs out, so the next call
 * starts at the first entry.
 */
package com.sollavio.ytBUIS.platfrom;

import android.app.Activity;

import com.sollavio.unity.sdk.kaishouad.cache.banner.KsBannerAd;
import com.sollavio.unity.sdk.kaishouad.cache.banner.KsBannerBigAd;
import com.sollavio.unity.sdk.kaishouad.cache.full.KsFullScreenVideo;
import com.sollavio.unity.sdk.kaishouad.cache.insert.KsInterstAdVideo;
import com.sollavio.unity.sdk.kaishouad.cache.reward.BaseKsRewardAd;
import com.sollavio.unity.sdk.kaishouad.cache.reward.ksCallBackInf;
import com.sollavio.unity.sdk.tencentad.cache.reward.YLHRewardExpressVideo;
import com.sollavio.unity.sdk.tencentad.cache.reward.YlhCallBackInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.AdEcpmBean;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

import java.util.List;

public class KSPlayerAd {
    /**
     * Separate cursors (k for playKGRewardAD, i for playRewardAD, j for playRewardECPMAD) keep the
     * three chains from moving each other's position.
     */
    private static int k=0;
    private static int i=0;
    private static int j=0;

    public static void loadAllAdVideo(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prepares the large banner that playNativeAD shows and closeNativeAD destroys;
                // playBannerAd uses a different handler, KsBannerAd.
                KsBannerBigAd.getInstance().loadAd(activity,false);
            }
        });
    }


    /**
     * 依次加载列表中的激励视频广告（快手或优量汇），成功后播放
     *
     * @param activity
     */
    public static void playKGRewardAD(final Activity activity, final String location, final String userId, final List<Constants.AdBean> list, final YtAdCallBackInf ytAdCallBackInf) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(list.get(k).adValue + "---" + list.get(k).adType + "----" + list.get(k).adGValue+"----"+list.get(k).platform);
                // Platform 1 loads adValue through the KS handler; any other value loads adGValue
                // through the YLH handler. One list can therefore mix both platforms, and the
                // retry after a failure picks the handler again for the next slot.
                if(list.get(k).platform==1 ){
                    BaseKsRewardAd.getInstance().requestRewardAd(activity, list.get(k).adValue, list.get(k).adType, true, new ksCallBackInf() {
                        @Override
                        public void getEcpm(int ecpm) {

                        }

                        @Override
                        public void getAdSuccess() {

                            // The show reads list.get(k) before k resets, so it uses the ad type
                            // of the slot that actually loaded.
                            BaseKsRewardAd.getInstance().showPortrait(activity, location, list.get(k).adType, userId, ytAdCallBackInf);
                            k=0;
                        }

                        @Override
                        public void getError() {
                            k++;
                            // If every slot fails, only the handler of the last slot dismisses its
                            // dialog, and no further platform is tried.
                            if (k == list.size()) {
                                BaseKsRewardAd.getInstance().dimmissDailog();
                                k = 0;
                            } else {
                                playKGRewardAD(activity, location, userId,list,ytAdCallBackInf);
                            }
                        }
                    });
                }else{
                    YLHRewardExpressVideo.getInstance().loadRewardAd(activity, list.get(k).adGValue, list.get(k).adType, true, new YlhCallBackInf() {
                        @Override
                        public void getEcpm(int ecpm) {

                        }

                        @Override
                        public void getAdSuccess() {
                            YLHRewardExpressVideo.getInstance().showRewad_A(activity, location, list.get(k).adType, userId, ytAdCallBackInf);
                            k=0;
                        }

                        @Override
                        public void getError() {

                            k++;
                            if (k == list.size()) {
                                YLHRewardExpressVideo.getInstance().dimmissDailog();
                                k = 0;
                            } else {
                                playKGRewardAD(activity, location, userId,list,ytAdCallBackInf);
                            }

                        }
                    });
                }


            }
        });
    }


    /**
     * 依次加载快手激励视频广告，全部失败后按分组切换到其他平台
     *
     * @param activity
     */
    public static void playRewardAD(final Activity activity, final String order, final String tag, final List<Constants.AdBean> adBeans, final YtAdCallBackInf ytAdCallBackInf) {


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each attempt loads the KS slot at cursor i; an empty list throws
                // IndexOutOfBoundsException here.
                BaseKsRewardAd.getInstance().requestRewardAd(activity, adBeans.get(i).adValue, adBeans.get(i).adType, true, new ksCallBackInf() {
                    @Override
                    public void getEcpm(int ecpm) {

                    }

                    @Override
                    public void getAdSuccess() {
                        LogUtils.log(tag + "ecpm" + adBeans.get(i).adType);
                        BaseKsRewardAd.getInstance().showPortrait(activity, order, adBeans.get(i).adType, tag, ytAdCallBackInf);
                        i=0;
                    }

                    @Override
                    public void getError() {
                        i++;
                        if (i == adBeans.size()) {
                            BaseKsRewardAd.getInstance().dimmissDailog();
                            // Fallback once the KS slots are used up: mode "1" picks the platform
                            // by the parity of group_id, so "3" gives 3 % 2 == 1 → CSJ and "4" →
                            // GDT. If no group_id is stored, the default "1" gives CSJ. A
                            // non-numeric group_id makes parseInt throw NumberFormatException.
                            if (SharedPreferencesUtils.getString(activity, "is_group_play", "").equals("1")) {
                                String group = SharedPreferencesUtils.getString(activity, "group_id", "1");
                                if (Integer.parseInt(group) % 2 == 1) {
                                    CSJPlayerAd.playRewardAD(activity, order, tag,ytAdCallBackInf);
                                } else {
                                    GDTPlayerAd.playRewardAD(activity, order, tag,ytAdCallBackInf);

                                }
                            } else if (SharedPreferencesUtils.getString(activity, "is_group_play", "").equals("2")) {
                                CSJPlayerAd.playRewardAD(activity, order, tag ,ytAdCallBackInf);
                            } else if (SharedPreferencesUtils.getString(activity, "is_group_play", "").equals("3")) {
                                GDTPlayerAd.playRewardAD(activity, order, tag ,ytAdCallBackInf);
                            }
                            // The cursor is reset after the fallback call is only posted, not
                            // finished, so the fallback's result never affects i.
                            i=0;
                        } else {
                            // Not yet at the end: retry with the next KS slot on a new UI-thread
                            // task.
                            playRewardAD(activity, order, tag,adBeans,ytAdCallBackInf);
                        }
                    }
                });

            }
        });
    }

    /**
     * 按 ecpm 列表选择平台播放激励视频广告
     *
     * @param activity
     */
    public static void playRewardECPMAD(final Activity activity, final String order, final String tag, final List<AdEcpmBean> adBeans, final YtAdCallBackInf ytAdCallBackInf) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log(adBeans.get(j).getMedia_id() + "------media---"+adBeans.get(j).getEcpm());
                // The media id of the current entry chooses the route; only KS entries take part
                // in the step-by-step retry below.
                if (adBeans.get(j).getMedia_id().equals(Constants.MEDIA_KAISH)) {
                    // The placement id is parsed to a long and the ecpm text to an int, which the
                    // KS handler receives in the ad-type position; non-numeric values throw
                    // NumberFormatException.
                    BaseKsRewardAd.getInstance().requestRewardAd(activity, Long.parseLong(adBeans.get(j).getPlacement_id()), Integer.parseInt(adBeans.get(j).getEcpm()), true, new ksCallBackInf() {
                        @Override
                        public void getEcpm(int ecpm) {

                        }

                        @Override
                        public void getAdSuccess() {
                            LogUtils.log("---ks---");
                            BaseKsRewardAd.getInstance().showPortrait(activity, order, Integer.parseInt(adBeans.get(j).getEcpm()), tag, ytAdCallBackInf);
                            j=0;
                        }

                        @Override
                        public void getError() {

                            j++;
                            // After a KS failure the next entry may belong to another media, in
                            // which case the retry hands off to GDT or CSJ rather than loading
                            // another KS slot.
                            if (j == adBeans.size()) {
                                LogUtils.log("---ks00---");
                                BaseKsRewardAd.getInstance().dimmissDailog();
                                j = 0;
                            } else {
                                LogUtils.log("---ks11---" + adBeans.get(j).getEcpm());
                                playRewardECPMAD(activity, order, tag,adBeans,ytAdCallBackInf);
                            }
                        }
                    });
                } else if (adBeans.get(j).getMedia_id().equals(Constants.MEDIA_YOULH)) {
                    // Non-KS entries hand off right away with no slot list and reset j, so later
                    // entries in the list are not tried by this chain.
                    GDTPlayerAd.playRewardAD(activity, order, tag,ytAdCallBackInf);
                    j=0;
                } else {
                    // Any media id other than the KS and YOULH constants falls through to CSJ.
                    CSJPlayerAd.playRewardAD(activity, order, tag,ytAdCallBackInf);
                    j=0;
                }

            }
        });
    }

    /**
     * 加载 banner 广告
     *
     * @param activity
     */
    public static void playBannerAd(final Activity activity) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A standard banner through KsBannerAd, separate from the large banner used by the
                // native methods.
                KsBannerAd.getInstance().loadAd(activity);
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
                // location is forwarded; userId is not used by this handler call.
                KsInterstAdVideo.getInstance().showInsertAd(activity, location);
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
                KsFullScreenVideo.getInstance().realShowPortrait(activity,location);
            }
        });
    }

    /**
     * 显示 native广告
     *
     * @param activity
     */
    public static void playNativeAD(final Activity activity, final String location, final String userId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the large banner prepared by loadAllAdVideo at the given location.
                KsBannerBigAd.getInstance().showBigAd(activity,location);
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
                // Closing the native ad calls onDestory on the large-banner handler, not a hide
                // method.
                KsBannerBigAd.getInstance().onDestory();
            }
        });
    }
}
