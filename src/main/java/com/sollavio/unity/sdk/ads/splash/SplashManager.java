/*
 * Computes and holds the sizes and positions used to shrink a splash ad view into a small window
 * at an anchor area. The lazily created singleton works out the banner size, margin, minimum size
 * and move timing once from the app context. bind then records the ad, the anchor's screen
 * location and size, and the splash view's size. MoveAnimatorListener reads bannerWidth,
 * bannerHeight and moveDuration from this package-private state.
 */
package com.sollavio.unity.sdk.ads.splash;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.managers.GDTADManager;

/**
 * 该类用于实现启动图广告移动到指定区域
 */
public class SplashManager {
    int bannerWidth;
    int bannerHeight;
    private int marginPx;
    private int minSizePx;
    private int repeatCount;
    int moveDuration;
    private SplashAD splashAD;//广告对象
    private View anchorView;//锚点区域
    private int anchorWidth;//锚点区域的宽度
    private int anchorHeight;//锚点区域的高度
    private int targetWidth;//启动图区域宽度
    private int targetHeight;//启动图区域高度
    private int[] anchorLocation = new int[2];//锚点区域坐标

    private SplashManager() {
        Context context = GDTADManager.getInstance().getAppContext();
        // Banner width is 30% of the shorter screen side; for example, a 1080x2340 screen gives
        // round(324.0) = 324.
        bannerWidth = Math.round(Math.min(DisplayUtils.getScreenHeight(context), DisplayUtils.getScreenWidth(context)) * 0.3f);
        // bannerWidth * 16 is integer-divided by 9 before rounding, so the fraction is dropped: a
        // width of 325 gives 5200 / 9 = 577.
        bannerHeight = Math.round(bannerWidth * 16 / 9);
        marginPx = DisplayUtils.dpToPx(context, 6);
        minSizePx = DisplayUtils.dpToPx(context, 100);
        repeatCount = 1;
        // This duration is handed to SplashMoveListener.onMoveStart when the move begins.
        moveDuration = 300;
    }

    public static SplashManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 记录广告对象、锚点区域的位置与尺寸，以及启动图View的尺寸
     *
     * @param splashAD    广告对象SplashAD
     * @param anchorView  锚点区域
     * @param targetView 启动图View
     */
    public void bind(final SplashAD splashAD, View anchorView, View targetView) {
        // Must be called after the views are laid out, because getWidth, getHeight and
        // getLocationOnScreen return zeros before layout.
        this.splashAD = splashAD;
        this.anchorView = anchorView;
        this.anchorView.getLocationOnScreen(anchorLocation);
        anchorWidth = this.anchorView.getWidth();
        anchorHeight = this.anchorView.getHeight();
        targetWidth = targetView.getWidth();
        targetHeight = targetView.getHeight();
    }

    public interface SplashMoveListener {
        void onMoveStart(int duration);

        void onMoveEnd();
    }

    /**
     * The holder class defers construction until the first getInstance and relies on class
     * initialization to create the instance once; the constructor needs the ad manager's app
     * context to be available at that time.
     */
    private final static class SingletonHolder {
        private static SplashManager instance = new SplashManager();
    }
}
