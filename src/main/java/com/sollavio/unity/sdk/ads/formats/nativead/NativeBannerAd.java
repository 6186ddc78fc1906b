/*
 * Loads native express banner ads through the ad SDK and places the rendered view in a container
 * that ViewContainer attaches to the current activity. load requests one ad. onADLoaded passes the
 * list to renderAd, which keeps the first view and renders it, and onRenderSuccess shows it
 * through showCached when the load was started with autoShow. The singleton keeps one container
 * and one ad view between calls. refresh runs when the user closes the banner: it reports play-ok,
 * destroys the view and silently preloads the next one, while destroyAd only removes and destroys
 * the current view.
 */
package com.sollavio.unity.sdk.ads.formats.nativead;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

/**
 * 广点通 原生模板横幅
 */
public class NativeBannerAd implements NativeExpressAD.NativeExpressADListener {

    private static NativeBannerAd instance;

    public static NativeBannerAd getInstance() {

        if (instance == null) {
            synchronized (NativeBannerAd.class) {
                if (instance == null) {
                    instance = new NativeBannerAd();
                }
            }
        }
        return instance;
    }

    private RelativeLayout container;
    /**
     * Replaced on every load; the previous loader object is dropped without being destroyed.
     */
    private NativeExpressAD nativeAd;
    /**
     * The one rendered view kept for display; null means nothing is cached, so show must load.
     */
    private NativeExpressADView adView;
    private Activity activity;
    private String tag;
    private boolean autoShow;

    private void renderAd(List<NativeExpressADView> list) {

        // An empty list is ignored, so the container and any cached view stay as they are.
        if (list.size() > 0) {
            container.removeAllViews();
            // Only the first view is used, which matches the single ad requested in load.
            adView = list.get(0);

            // Every video callback is empty, so video progress reaches neither AdEventSender nor
            // AdReporter.
            adView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {

                }

                @Override
                public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoStart(NativeExpressADView nativeExpressADView) {
                }

                @Override
                public void onVideoPause(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onVideoCached(NativeExpressADView nativeExpressADView) {
                }

            });
            // The outcome comes back through onRenderSuccess or onRenderFail on this listener.
            adView.render();
        }
    }

    private String getPosId() {
        return Constants.SMALLHENGFU;
    }

    /**
     * A cached view is shown at once, in this activity's container. Otherwise the ad loads with
     * autoShow set, so onRenderSuccess shows it after rendering.
     */
    public void show(Activity activity, String tag) {
        this.tag = tag;
        // Clears the old container before a new one is attached, which may belong to another
        // activity.
        if (container != null) {
            container.removeAllViews();
        }
        container = ViewContainer.getInstance().attachAdContainer(activity);
        if (adView != null) {
            container.addView(adView);
            AdReporter.getInstance().reportCouponStatus(getPosId(), Constants.AD_START_ID, Constants.NATIVE_ID, this.activity, Constants.MEDIA_YOULH);
        } else {
            load(activity, true);
        }
    }

    /**
     * Attaches a container to this activity, replacing the previous one. The show flag is stored
     * as autoShow, which controls both auto-display after rendering and failure reporting.
     */
    public void load(Activity activity, boolean show) {
        container = ViewContainer.getInstance().attachAdContainer(activity);
        this.activity = activity;
        this.autoShow = show;
        try {
            // 上报GDT 原生 拉取
            AdReporter.getInstance().reportAdStatus(Constants.NATIVE_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, activity);
            // The ad width is the value Util computes from the activity; the height is passed as
            // 0.
            nativeAd = new NativeExpressAD(activity, new ADSize(Util.getAndroiodScreenProperty(activity), 0)
                    , getPosId(), this);
            nativeAd.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .build());

            // Asks for one ad; renderAd would use only the first in any case.
            nativeAd.loadAD(1);
        } catch (Exception e) {
            // Any exception while building or loading is only printed, so no failure callback or
            // report follows.
            e.printStackTrace();
        }
    }

    public void refresh() {
        if (container != null) {
            container.removeAllViews();
            // Only an existing view counts as a shown banner. In that case the close and play-ok
            // are reported and a silent reload starts; with no view, nothing more happens.
            if (adView != null) {
                AdEventSender.getInstance().sendClose("banner", tag);
                AdReporter.getInstance().reportCouponStatus(getPosId(), Constants.AD_PALAYOK_ID, Constants.NATIVE_ID, activity, Constants.MEDIA_YOULH);
                adView.destroy();
                adView = null;
                // Passes false, so the next banner is cached but not displayed until show or
                // showCached.
                load(this.activity, false);
            }
        }
    }

    public void destroyAd() {
        if (container != null) {
            container.removeAllViews();
        }
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    public void showCached() {
        if (container != null) {
            container.removeAllViews();
        }
        if (adView != null) {
            // On the auto-display path, load has already attached a container before
            // onRenderSuccess calls this.
            container.addView(adView);
            AdReporter.getInstance().reportCouponStatus(getPosId(), Constants.AD_START_ID, Constants.NATIVE_ID, activity, Constants.MEDIA_YOULH);
        } else {
            TToast.show(activity, "系统繁忙，请稍后再试！");
            destroyAd();
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        LogUtils.log("hengfu--gdt-onLoadSuccess: size " + ads.size());
        renderAd(ads);
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.log("--NativeExpressVideo_B_cache_onRenderSuccess: ");

        if (autoShow) {// 缓存完成自动展示流程
            showCached();// 展示
        }

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        // 用户关闭才会调用
        refresh();// 刷新广告
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.log("hengfu--gdt-onNoAD: " + String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                adError.getErrorMsg()));

        // Only a user-requested load reports the failure; a silent preload just logs it and stops.
        if (autoShow) {
            AdReporter.getInstance().reportAdStatus(Constants.NATIVE_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, activity);
        }
    }

}
