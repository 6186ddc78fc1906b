/*
 * Requests a splash ad through the bytedance openadsdk, shows its view in a FrameLayout the caller
 * supplies, and hands control to the game through a SplashAdInf when the ad ends or fails.
 * SPLASH_styleAd stores the container and callback together, creates an ad client and starts the
 * load, so no separate setup call is needed; SDK callbacks then drive the rest. The error,
 * timeout, null-ad, no-view, skip and time-over paths all end in goToMainActivity. That method
 * posts event "120", calls SpAdtoGame and then hides the container through onDestroy.
 */
package com.sollavio.unity.sdk.totiaoad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.ytinf.SplashAdInf;

/**
 * Single shared instance whose fields hold what the latest SPLASH_styleAd call stored; they
 * survive onDestroy, which only empties and hides the container.
 */
public class TTSplashVideoHandler {

    private static TTSplashVideoHandler instance;
    /**
     * Passed to loadSplashAd as the load timeout; when it expires, onTimeout sends control to the
     * game with played false.
     */
    private final static int AD_TIME_OUT = 3000;
    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Set on each SPLASH_styleAd call and read on every exit path; a goToMainActivity call made
     * before any SPLASH_styleAd call would meet a null here.
     */
    private SplashAdInf mSplashAdInf;


    /**
     * 单例模式
     */
    public static TTSplashVideoHandler getInstance() {
        // The first call creates the instance under the class lock; the second null check stops
        // two threads that both saw null from each making an instance.
        if (instance == null) {
            synchronized (TTSplashVideoHandler.class) {
                if (instance == null) {
                    instance = new TTSplashVideoHandler();
                }
            }
        }
        return instance;
    }

    //跳转到主页面

    // played is false when no ad was shown (load error, timeout, no ad or view), so no finished
    // play is reported.
    public void goToMainActivity(Activity context, boolean played) {
        if (played) {
            AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
        }
        // Posted on every exit, played or not, with the same id and a zero value, before the game
        // is told to take over.
        YTBusiSdk.eventRidPost(context, "120", 0L);
        mSplashAdInf.SpAdtoGame();
        // Runs after SpAdtoGame, so the splash view is removed and the container hidden once the
        // game has been told to take over; a second goToMainActivity call would repeat all three
        // steps.
        onDestroy();
    }


    /**
     * Leaves mSplashContainer, mTTAdNative and mSplashAdInf set, so the next SPLASH_styleAd call
     * overwrites them; the next loaded ad makes the container VISIBLE again.
     */
    public void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            mSplashContainer.setVisibility(View.GONE);
        }
    }


    //穿山甲开屏广告
    public void SPLASH_styleAd(boolean mIsHalfSize, Activity context, FrameLayout mContainer, SplashAdInf splashAdInf) {
        // Both are stored before the load because the listener reads these fields on its
        // callbacks, not the parameters.
        mSplashContainer = mContainer;
        mSplashAdInf = splashAdInf;
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        loadSplashAd(mIsHalfSize, context);
    }

    /**
     * Builds a slot for Constants.SPLASH_rit, records a launch with TuneUpAd, then starts an
     * asynchronous load; mTTAdNative must already be set by SPLASH_styleAd.
     */
    private void loadSplashAd(boolean mIsHalfSize, Activity context) {
        AdSlot adSlot;
        // With mIsExpress false the else branch runs and asks for an image of 1080 by 1920; the
        // express branch passes the same numbers as an express view size.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
            //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
            float expressViewWidth = 1080f;
            float expressViewHeight = 1920f;

            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(Constants.SPLASH_rit)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        // Sent once per request before the load; onError later adds FAIL_AD, but a timeout adds no
        // failure report.
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, context);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.log(String.valueOf(s));
                // Control goes to the game and the container is hidden before the FAIL_AD report
                // is sent.
                goToMainActivity(context, false);
                AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, context);
            }

            //请求超时
            @Override
            public void onTimeout() {
                goToMainActivity(context, false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.log("开屏广告请求成功");
                // A null ad hands control straight to the game.
                if (ad == null) {
                    goToMainActivity(context, false);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();

                // The view is added in full and half-size mode alike. It is not attached to a
                // finishing Activity. Without a view, container or live Activity, control goes
                // straight to the game.
                if (view != null && mSplashContainer != null && !context.isFinishing()) {
                    // The view goes in before the container is made visible, since onDestroy may
                    // have left the container GONE after an earlier ad.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width :*, height :*
                    //或者不调用addView()而直接在XML中定义这个FrameLayout，即
                    //在要求显示广告的时候让它VISIBLE
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                } else {
                    goToMainActivity(context, false);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.log("onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.log("onAdShow");
                        // Reports the start under SPLASH_rit, while goToMainActivity reports the
                        // finish under YLH_SPLASH.
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit, Constants.AD_START_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.log("onAdSkip");
                        goToMainActivity(context, true);
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit, Constants.AD_SKIP_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.log("onAdTimeOver");
                        goToMainActivity(context, true);
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, context, Constants.MEDIA_SHANJA);
                    }
                });

                // 下载类广告
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes,
                                                     String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

}
