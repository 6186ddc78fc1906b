/*
 * Requests a splash ad through the bytedance openadsdk and puts its view into a FrameLayout the
 * caller supplies. When the ad ends or fails, it reports the outcome and hands control on through
 * a SplashToMainInf. The caller sets the SplashToMainInf first, then calls SPLASH_styleAd, which
 * stores the container, creates an ad client and starts the load; SDK callbacks drive every later
 * step. The error, timeout, null-ad, no-view, skip and time-over paths all end in
 * goToMainActivity, which posts event "120" and calls toMain. onDestroy empties the container and
 * drops the stored container and client.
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
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.totiaoad.config.TTAdManagerHolder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

/**
 * Splash-ad loader that reports ad state and leaves through a SplashToMainInf. It is a single
 * shared instance, so the container and ad client fields keep whatever the latest SPLASH_styleAd
 * call stored until onDestroy clears them.
 */
public class SplashVideoHandler {

    private static SplashVideoHandler instance;
    /**
     * Passed as the last argument of loadSplashAd as the load timeout; if it runs out before an ad
     * arrives, onTimeout takes the user on with played false.
     */
    private final static int AD_TIME_OUT = 3000;
    private FrameLayout mSplashContainer;
    private TTAdNative mTTAdNative;
    /**
     * Only read in loadSplashAd to pick the slot kind; false selects the image-size slot.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Must be set through setSplashToMainInf before SPLASH_styleAd, because every exit path calls
     * toMain on it and a null here would throw.
     */
    private SplashToMainInf splashToMainInf;

    public void setSplashToMainInf(SplashToMainInf splashToMainInf) {
        this.splashToMainInf = splashToMainInf;
    }

    /**
     * 单例模式
     */
    public static SplashVideoHandler getInstance() {
        // The first call creates the instance under the class lock; the second null check stops
        // two threads that both saw null from each making an instance.
        if (instance == null) {
            synchronized (SplashVideoHandler.class) {
                if (instance == null) {
                    instance = new SplashVideoHandler();
                }
            }
        }
        return instance;
    }


    //跳转到主页面

    public void goToMainActivity(Activity context, boolean played) {
        // AD_PALAYOK_ID is reported under YLH_SPLASH only when an ad was shown; played is false
        // after a load error, a timeout, or no ad or view.
        if (played) {
            AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH,Constants.AD_PALAYOK_ID,Constants.OPEN_ID,context,Constants.MEDIA_SHANJA);
        }
        // Posted on every exit, played or not, with the same id and a zero value, and always
        // before control leaves through toMain.
        YTBusiSdk.eventRidPost(context,"120",0L);
        splashToMainInf.toMain();
    }


    public void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // The shared instance lets go of the finished Activity's container and ad client.
        mSplashContainer = null;
        mTTAdNative = null;
    }


    //穿山甲开屏广告
    public void SPLASH_styleAd(boolean mIsHalfSize, Activity context, FrameLayout mContainer) {
        // Stored in a field before the load starts because onSplashAdLoad reads the field, not a
        // parameter; a second call before the first ad arrives replaces the container the first
        // load will use.
        mSplashContainer = mContainer;
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        loadSplashAd(mIsHalfSize, context);
    }

    /**
     * Builds a slot for Constants.SPLASH_rit, records a launch with TuneUpAd, then starts an
     * asynchronous load whose listener decides what happens next; mTTAdNative must already be set
     * by SPLASH_styleAd.
     */
    private void loadSplashAd(boolean mIsHalfSize, Activity context) {
        AdSlot adSlot;
        // With mIsExpress false the else branch runs and asks for an image of 1080 by 1920; the
        // express branch passes the same numbers as an express view size instead.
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

        // Sent once per request before the load starts; onError later adds FAIL_AD, while a
        // timeout adds no failure report.
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.LAUNCH_AD,Constants.MEDIA_SHANJA,context);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtils.log(String.valueOf(s));
                // Control goes on to the main page before the FAIL_AD report is sent, so that
                // report follows toMain.
                goToMainActivity(context, false);
                AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID,Constants.FAIL_AD,Constants.MEDIA_SHANJA,context);
            }

            //请求超时
            @Override
            public void onTimeout() {
                goToMainActivity(context, false);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.log("开屏广告请求成功");
                if (ad == null) {
                    // A null ad goes straight on to the main page.
                    goToMainActivity(context, false);
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();

                // The view is added in full and half-size mode alike. It is not attached to a
                // finishing Activity. Without a view, container or live Activity, the user goes
                // straight on.
                if (view != null && mSplashContainer != null && !context.isFinishing()) {
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // Clears anything left from an earlier ad so only this splash view is in the
                    // container.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width :*, height :*
                    //或者不调用addView()而直接在XML中定义这个FrameLayout，即
                    //在要求显示广告的时候让它VISIBLE
                    mSplashContainer.addView(view);
                } else {
                    // The interaction listener below is still set on this path.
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
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit,Constants.AD_START_ID,Constants.OPEN_ID,context,Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.log("onAdSkip");
                        goToMainActivity(context, true);
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit,Constants.AD_SKIP_ID,Constants.OPEN_ID,context,Constants.MEDIA_SHANJA);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.log("onAdTimeOver");
                        goToMainActivity(context, true);
                        AdVideoResquest.getInstance().StateAd(Constants.SPLASH_rit,Constants.AD_PALAYOK_ID,Constants.OPEN_ID,context,Constants.MEDIA_SHANJA);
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
