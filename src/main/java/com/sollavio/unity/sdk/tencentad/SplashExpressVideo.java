/*
 * Fetches and shows a splash ad in a caller-supplied container, then hands control to the main
 * screen through SplashToMainInf. init stores the container and activity, reports the launch and
 * starts a fetch whose listener is this object. Exposure reports the start. Dismissal or zoom-out
 * runs next(), which passes the ad and its view to SplashZoomOutManager before toMain. A missing
 * ad waits until at least minSplashTimeWhenNoAD has passed since the fetch before toMain.
 * setSplashToMainInf must be called before any of these paths reach toMain.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.tencentad.util.SplashZoomOutManager;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

public class SplashExpressVideo implements SplashADZoomOutListener {
    private static SplashExpressVideo instance;
    private SplashAD splashAD;
    private ViewGroup mContainer;
    private SplashToMainInf splashToMainInf;
    private Activity mActivity;

    /**
     * Posts run on the main thread whatever thread onNoAD is called on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()); // 创建在主线程的Handler
    /**
     * Minimum time in milliseconds from fetch start to leaving the splash when no ad is available.
     */
    private int minSplashTimeWhenNoAD = 2000;
    /**
     * Fetch start time in milliseconds, used by onNoAD to compute how much longer to wait.
     */
    private long fetchSplashADTime = 0;

    /**
     * 回来监听
     */
    public void setSplashToMainInf(SplashToMainInf mSplashToMainInf) {
        splashToMainInf = mSplashToMainInf;
    }

    /**
     * 单例
     */
    public static SplashExpressVideo getInstance() {
        if (instance == null) {
            synchronized (SplashExpressVideo.class) {
                if (instance == null) {
                    instance = new SplashExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Every exit path ends here: play-ok is reported, the event is posted, and then the registered
     * interface takes over.
     */
    private void toMain() {
        AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH, Constants.AD_PALAYOK_ID, Constants.OPEN_ID, mActivity, Constants.MEDIA_YOULH);
        YTBusiSdk.eventRidPost(mActivity, "120", 0L);
        splashToMainInf.toMain();
    }


    /**
     * 开始加载
     */
    public void init(String posId, FrameLayout viewGroup, Activity activity) {
        mContainer = viewGroup;
        mActivity = activity;
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
        // A fetch delay of 0 is passed straight to the SplashAD constructor.
        fetchSplashAD(activity, viewGroup, posId, this, 0);
    }

    /**
     * 加载广告数据
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener,
                               int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        // Fetching and showing happen in one call; results come back through this object's
        // listener methods.
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onZoomOut() {
        LogUtils.log("onZoomOut");
        next();
    }

    @Override
    public void onZoomOutPlayFinish() {
        LogUtils.log("onZoomOutPlayFinish");
    }


    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    @Override
    public void onADPresent() {
        LogUtils.log("SplashADPresent");
    }

    @Override
    public void onADClicked() {
        LogUtils.log("SplashADClicked"
                + " clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }


    @Override
    public void onADExposure() {
        LogUtils.log("SplashADExposure");
        AdVideoResquest.getInstance().StateAd(Constants.YLH_SPLASH, Constants.AD_START_ID, Constants.OPEN_ID, mActivity, Constants.MEDIA_YOULH);

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        LogUtils.log("SplashADFetch" + " expireTimestamp: " + ", eCPMLevel = "
                + splashAD.getECPMLevel());
    }


    @Override
    public void onADDismissed() {
        LogUtils.log("onADDismissed");
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD" + adError.getErrorCode() + adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mActivity);
        // Example: onNoAD at 500 ms after the fetch waits 1500 ms more, while at 2500 ms the wait
        // is 0.
        long alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime;//从拉广告开始到onNoAD已经消耗了多少时间
        long shouldDelayMills = alreadyDelayMills > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD
                - alreadyDelayMills;//加载失败后至少停留minSplashTimeWhenNoAD毫秒再跳转
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                toMain();
            }
        }, shouldDelayMills);
    }


    private void next() {
        SplashZoomOutManager manager = SplashZoomOutManager.getInstance();
        // getChildAt(0) is the container's first child, or null if the container is empty. The
        // manager is given this, the ad and the window's decor view before leaving the splash.
        manager.setSplashInfo(splashAD, mContainer.getChildAt(0), mActivity.getWindow().getDecorView());
        toMain();
    }
}
