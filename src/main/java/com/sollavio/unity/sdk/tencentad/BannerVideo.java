/*
 * Loads one banner ad through a process-wide singleton and places it at full screen width in the
 * container that ViewContainer supplies. init must run first because it sets the container and
 * activity that getBanner and the callbacks use, and each init replaces the previous banner. Ad
 * events go to YTBridge with the tag banner and are reported through AdVideoResquest, with the
 * placement id kept in posId for those reports.
 */
package com.sollavio.unity.sdk.tencentad;

import android.app.Activity;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

public class BannerVideo implements UnifiedBannerADListener {
    private static BannerVideo instance;
    private UnifiedBannerView bv;
    private Activity mContext;
    private RelativeLayout mAdContainer;
    private String posId;

    public static BannerVideo getInstance() {
        if (instance == null) {
            synchronized (BannerVideo.class) {
                if (instance == null) {
                    instance = new BannerVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the container used last time before switching to the one for this activity, then
     * reports the launch and starts the load. mContext is set before getBanner because the new
     * banner view is built from it.
     */
    public void init(String bannerPos, Activity context) {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        mAdContainer = ViewContainer.getInstance().getContainer(context);
        mContext = context;
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, context);
        getBanner(bannerPos).loadAD();
    }

    public void onDestroy() {
        if (bv != null) {
            bv.destroy();
        }
    }

    /**
     * Removes the views from the container but keeps bv alive; onDestroy is what releases it.
     */
    public void doCloseBanner() {
        if (bv != null && mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }

    /**
     * Detaches and destroys the old banner so only one view stays attached, then attaches the new
     * one before loading so the loaded ad has a place to render.
     */
    private UnifiedBannerView getBanner(String posId) {
        if (bv != null) {
            mAdContainer.removeView(bv);
            bv.destroy();
        }
        this.posId = posId;
        bv = new UnifiedBannerView(mContext, posId, this);
        mAdContainer.addView(bv, getUnifiedBannerLayoutParams(mContext));
        return bv;
    }

    /**
     * Keeps a 6.4 width-to-height ratio at full screen width: a 1080-pixel-wide screen gives 1080
     * / 6.4 = 168.75, rounded to 169 pixels high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("onNoAD" + adError.getErrorCode() + adError.getErrorMsg());
        YTBridge.getInstance().ad_error("banner",adError.getErrorMsg());
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
    }

    @Override
    public void onADReceive() {
        LogUtils.log("onADReceive");
    }

    @Override
    public void onADExposure() {
        LogUtils.log("onADExposure");
        YTBridge.getInstance().ad_show("banner");
        AdVideoResquest.getInstance().StateAd(posId, Constants.AD_START_ID, Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
    }

    @Override
    public void onADClosed() {
        LogUtils.log("onADClosed");
        YTBridge.getInstance().ad_close("banner");
        AdVideoResquest.getInstance().StateAd(posId, Constants.AD_PALAYOK_ID, Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
        doCloseBanner();
    }

    @Override
    public void onADClicked() {
        LogUtils.log("onADClicked");

    }

    @Override
    public void onADLeftApplication() {
        LogUtils.log("onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay() {
        LogUtils.log("onADOpenOverlay");

    }

    @Override
    public void onADCloseOverlay() {
        LogUtils.log("onADCloseOverlay");

    }

}
