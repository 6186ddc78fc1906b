/*
 * Runs a splash ad through the ad SDK, then hands control to the main screen through the
 * SplashToMainInf callback. show stores the container, activity and listener, reports a launch,
 * and fetches with this object as the listener, so the SDK's callbacks arrive here. Dismissal and
 * zoom-out go through finishSplash, which passes the splash ad, its view and the decor view to
 * SplashManager and then calls jumpToMain(true). A failed fetch waits out the rest of the minimum
 * display time, then calls jumpToMain(false). The singleton keeps the last container, activity and
 * listener between calls.
 */
package com.sollavio.unity.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.ads.splash.SplashManager;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.YTBusiSdk;

/**
 *    广点通开屏
 */
public class SplashAd implements SplashADZoomOutListener {

    private static SplashAd instance;

    public static SplashAd getInstance() {
        if (instance == null) {
            synchronized (SplashAd.class) {
                if (instance == null) {
                    instance = new SplashAd();
                }
            }
        }
        return instance;
    }
    /**
     * Bound to the main looper, so the delayed hand-over after a failed fetch runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup container;
    /**
     * Minimum time in milliseconds the splash stays up before a failed fetch moves on to the main
     * screen.
     */
    private int timeoutMs = 2000;
    private long startTime = 0;
    private SplashAD splashAd;
    private SplashToMainInf mainListener;
    private Activity activity;

    private void fetchAndShow(Activity activity, ViewGroup container, SplashADListener listener, int fetchDelay) {
        // Recorded right before the request, so onNoAD can measure how long the fetch took.
        startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, getPosId(), listener, fetchDelay);
        splashAd.fetchAndShowIn(container);
    }

    private String getPosId() {
        return Constants.SMALLSPLASH;
    }

    public void show(FrameLayout container, Activity activity, SplashToMainInf mainListener) {
        this.container = container;
        this.activity = activity;
        this.mainListener = mainListener;
        AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
        fetchAndShow(activity, container, this, 0);
    }

    @Override
    public void onADDismissed() {
        LogUtils.log("onADDismissed");
        finishSplash();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD" + adError.getErrorCode() + adError.getErrorMsg());
        AdReporter.getInstance().reportAdStatus(Constants.OPEN_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);
        // 保证开屏至少停留 timeoutMs 毫秒再进入主界面
        long delay = System.currentTimeMillis() - startTime;
        // Example: a failure 500 ms after the fetch waits 2000 - 500 = 1500 ms. A failure at
        // exactly 2000 ms gives 0, and one at 2500 ms goes on with no wait.
        if (delay > timeoutMs) {
            delay = 0;
        } else {
            delay = timeoutMs - delay;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // false marks that no ad played, so jumpToMain sends no play-ok report.
                jumpToMain(false);
            }
        }, delay);
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long lt) {

    }

    @Override
    public void onADExposure() {
        AdReporter.getInstance().reportCouponStatus(getPosId(), Constants.AD_START_ID, Constants.OPEN_ID, activity, Constants.MEDIA_YOULH);
    }

    @Override
    public void onADLoaded(long l) {
        // 广告物料加载完成的回调
        container.setVisibility(View.VISIBLE);

    }

    private void finishSplash() {
        // Takes the ad view as the container's first child. This must run before jumpToMain, which
        // removes all children, so the order of these two steps has to stay.
        SplashManager.getInstance()
                .bind(splashAd, container.getChildAt(0), activity.getWindow().getDecorView());// 事件监听
        jumpToMain(true);
    }

    @Override
    public void onZoomOut() {
        LogUtils.log("onZoomOut");

        finishSplash();
    }

    @Override
    public void onZoomOutPlayFinish() {
        LogUtils.log("onZoomOutPlayFinish");
    }

    @Override
    public boolean isSupportZoomOut() {
        return false;
    }

    /**
     * Reached from dismissal, zoom-out or a failed fetch; it reports play-ok when an ad played, clears
     * and hides the container, then hands over to the main screen.
     */
    private void jumpToMain(boolean played) {
        if (played) {
            AdReporter.getInstance().reportCouponStatus(getPosId(), Constants.AD_PALAYOK_ID, Constants.OPEN_ID, activity, Constants.MEDIA_YOULH);
        }
        YTBusiSdk.eventRidPost(activity, "120", 0);
        container.removeAllViews();
        container.setVisibility(View.GONE);
        mainListener.toMain();
    }
}
