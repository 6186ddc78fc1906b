/*
 * Loads one banner express ad from the TT open ad SDK, puts its rendered view into a shared
 * container and reports show, close and fail events. show() must run first, because it sets the
 * container and the TTAdNative that loadBanner and every callback use. loadBanner asks for one ad
 * as wide as the screen and 40 high, and keeps it in expressAd. It binds the listeners and renders
 * the ad only when autoShow is true; onRenderSuccess then swaps the view into the container.
 * Picking a reason in the default dislike dialog clears the banner and preloads a replacement
 * without showing it.
 */
package com.sollavio.unity.sdk.ads.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.sollavio.unity.sdk.ad.init.AdSdkInitializer;
import com.sollavio.unity.sdk.b.ad.AdReporter;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.splash.dialog.CustomDislikeDialog;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

/**
 * Lazily created singleton; container, adNative, expressAd and createTime are shared by every
 * show() call and every SDK callback.
 */
public class BannerAdManager {
    private String adTag;
    private static BannerAdManager instance;
    /**
     * The ad currently loaded; a new load destroys the previous one before replacing it, so at
     * most one is held.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Set by show() to the container attached to the given activity; the render, dislike and error
     * callbacks all read it.
     */
    private RelativeLayout container;
    private TTAdNative adNative;
    //记录创建时间
    private long createTime = 0L;
    /**
     * Turns true on the first onDownloadActive and is never reset by the shown code.
     */
    private boolean hasShowDownloadActive = false;

    /**
     * Double-checked creation under the class lock, so concurrent first calls still build one
     * instance.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers show, render and dislike handling on a freshly loaded ad; a download listener is
     * added only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad, Activity activity) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("ExpressView", "type:" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Each show sends a "banner" show event and a start report under the fixed banner
                // code id.
                AdEventSender.getInstance().sendShow("banner");
                AdReporter.getInstance().reportCouponStatus(getBannerCodeId(), Constants.AD_START_ID, Constants.BANNER_ID, activity, Constants.MEDIA_SHANJA);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs milliseconds since createTime, which is set right after binding; for
                // example createTime 1000 and now 1350 logs 350.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - createTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - createTime));
                // Clearing before adding keeps only the newest rendered banner view in the
                // container.
                container.removeAllViews();
                container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false, activity);
        // Ads whose interaction type is not download stop here, so only download ads get the
        // download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download callback changes the flag; later ones leave it
                // true.
                if (!hasShowDownloadActive) {
                    hasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle true, the ad gets a CustomDislikeDialog, but only if it has filter words;
     * with false, the SDK's default dialog is used. The shown code passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle, Activity activity) {
        if (customStyle) {
            //使用自定义样式
            final DislikeInfo dislikeInfo = ad.getDislikeInfo();
            // Without dislike info or filter words, no dislike handling is set on the ad at all.
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final CustomDislikeDialog dislikeDialog = new CustomDislikeDialog(activity, dislikeInfo);
            dislikeDialog.setFilterListener(new CustomDislikeDialog.FilterSelectListener() {
                @Override
                public void onFilterSelected(FilterWord openItem) {
                    // Choosing a filter word only clears the banner views; nothing is reloaded.
                    hideBanner(activity);
                }
            });
            dislikeDialog.setPromptListener(new CustomDislikeDialog.PromptClickListener() {
                @Override
                public void onPersonalizePromptClick(PersonalizationPrompt openItem) {
                }
            });
            // Returning here keeps the default dislike callback from also being set.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认弹窗
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Sends a close event with adTag, then reports completion under the banner code
                // id.
                AdEventSender.getInstance().sendClose("banner", adTag);
                AdReporter.getInstance().reportCouponStatus(getBannerCodeId(), Constants.AD_PALAYOK_ID, Constants.BANNER_ID, activity, Constants.MEDIA_SHANJA);
                //banner已经关闭隐藏
                container.removeAllViews();
                // After a dislike choice the banner reloads with autoShow false. The new ad is
                // loaded but not rendered, and its errors are not reported.
                show(activity, false);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Requests one banner ad for codeId; the listener closes over activity and autoShow, so
     * results use the values from this call.
     */
    private void loadBanner(String codeId, Activity activity, boolean autoShow) {
        // Clears the old banner at request time, so nothing shows while the new ad loads.
        container.removeAllViews();
        // One ad, as wide as getScreenWidth returns and 40 high.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(getScreenWidth(activity), 40)
                .build();
        // A launch report is sent before every request, even for silent preloads.
        AdReporter.getInstance().reportAdStatus(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_SHANJA, activity);
        adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Clears the container on failure whether or not autoShow is set.
                container.removeAllViews();
                // Errors are sent and reported only when autoShow is true.
                if (autoShow) {
                    AdEventSender.getInstance().sendError("banner", message);
                    AdReporter.getInstance().reportAdStatus(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_SHANJA, activity);

                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early, leaving the previous expressAd in place
                // even though its view was cleared at load start.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is kept, which matches setAdCount(1); the one it replaces is
                // destroyed.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                //设置轮播的时间间隔
                expressAd.setSlideIntervalTime(30 * 1000);
                // Listeners are bound before render() so that onRenderSuccess, which adds the
                // view, is already registered.
                bindAdListener(expressAd, activity);
                //记录创建时间
                createTime = System.currentTimeMillis();

                // Fixed log marker for a successful banner load.
                LogUtils.log("BannerVideoHandler_B_tt_hengfu");

                // Rendering, and with it adding the view on success, happens only when autoShow
                // is true. Otherwise the ad just stays in expressAd.
                if (autoShow && expressAd != null) {
                    expressAd.render();
                }
            }
        });
    }

    /**
     * Delegates to Util; the result is used as the accepted express width in the slot.
     */
    private int getScreenWidth(Activity activity) {
        return Util.getAndroiodScreenProperty(activity);
    }

    /**
     * Always returns the same constant, used both for loading and for reports.
     */
    private String getBannerCodeId() {
        return Constants.BANNER_rit100_B;
    }

    /**
     * Only removes the views; expressAd stays loaded and is not destroyed.
     */
    public void hideBanner(Activity activity) {
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Each call re-attaches the container and creates a new TTAdNative for this activity before
     * loading; with autoShow false the ad is loaded but not rendered.
     */
    public void show(Activity activity, boolean autoShow) {
        //初始化Banner容器
        container = ViewContainer.getInstance().attachAdContainer(activity);
        adNative = AdSdkInitializer.getAdManager().createAdNative(activity);
        loadBanner(getBannerCodeId(), activity, autoShow);
    }

}
