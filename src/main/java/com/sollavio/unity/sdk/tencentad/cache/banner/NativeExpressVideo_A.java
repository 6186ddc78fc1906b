/*
 * Keeps one cached Tencent express banner ad for a fixed placement and places it in the activity's
 * container on request. loadAd asks for a single ad, the load callback renders the first one
 * returned, and the render callback attaches it at once only if the latest loadAd asked to show.
 * showADHengfu shows a cached ad immediately or else starts a load that shows when rendered.
 * Closing an ad destroys it and preloads a replacement without showing it. The container,
 * activity, show flag, placement and ad are instance fields shared by all these calls and
 * callbacks.
 */
package com.sollavio.unity.sdk.tencentad.cache.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.util.DownloadConfirmHelper;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class NativeExpressVideo_A implements NativeExpressAD2.AdLoadListener {

    private static NativeExpressVideo_A instance;
    private String currentPosId;

    /**
     * Creates the shared instance on the first call under the class lock; later calls return the
     * same object, so every caller shares one cached ad and one container.
     */
    public static NativeExpressVideo_A getInstance() {
        if (instance == null) {
            synchronized (NativeExpressVideo_A.class) {
                if (instance == null) {
                    instance = new NativeExpressVideo_A();
                }
            }
        }
        return instance;
    }

    private NativeExpressAD2 iad;
    private RelativeLayout mAdContainer;
    private Activity mContext;
    private NativeExpressADData2 adData;
    /**
     * Written by every loadAd and read only when rendering succeeds, so the most recent loadAd
     * decides whether a rendered ad is shown; the reload in closeNative sets it to false.
     */
    private boolean mIsShow;

    private String getCodeId() {
        return Constants.YLH_HENGFU_A;
    }

    /**
     * 加载广告数据
     */
    public void loadAd(Activity from, boolean isShow) {
        // Looked up again on every load, so later shows and removals act on the container of the
        // most recent activity passed in.
        mAdContainer = ViewContainer.getInstance().getContainer(from);
        mContext = from;
        mIsShow = isShow;
        try {
            iad = getIAD(getCodeId(), from);
            getVideoOption();
            iad.setAdSize(Util.getAndroiodScreenProperty(from), 0);
            AdVideoResquest.getInstance().TuneUpAd(Constants.NATIVE_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, from);
            // Requests one ad; the result arrives later through onLoadSuccess or onNoAD on this
            // instance.
            iad.loadAd(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVideoOption() {
        VideoOption2 videoOption = new VideoOption2.Builder()
                .setAutoPlayMuted(true)//是否静音
                .build();
        iad.setVideoOption2(videoOption);
    }

    //设置广告的广告位参数
    private NativeExpressAD2 getIAD(String posId, Activity from) {
        // The first call creates the ad object because currentPosId is still null; with the fixed
        // id from getCodeId, every later load reuses that object.
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new NativeExpressAD2(from, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    /**
     * 广告加载成功，渲染广告
     */
    @Override
    public void onLoadSuccess(List<NativeExpressADData2> adList) {
        LogUtils.log("onLoadSuccess: size " + adList.size());
        renderAd(adList);
    }

    /**
     * 加载广告失败的回调
     *
     * @param error 错误码和错误信息的封装
     */
    @Override
    public void onNoAD(AdError error) {
        String noAdInfo = String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        LogUtils.log("onNoAD: " + noAdInfo);
        // Reported on every failure, including the background reload that closeNative starts with
        // isShow false.
        YTBridge.getInstance().ad_error("banner", "广告加载失败");
        AdVideoResquest.getInstance().TuneUpAd(Constants.NATIVE_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
    }

    /**
     * Runs when the SDK reports the ad closed, or when called directly. The container is cleared
     * whenever it exists, but reporting, destruction and reloading happen only while an ad is
     * held, so a second call only clears the container.
     */
    public void closeNative() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            if (adData != null) {
                // mLocation is the value from the last showADHengfu call, or null if showADHengfu
                // has not been called.
                YTBridge.getInstance().ad_close("banner", mLocation);
                AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);
                adData.destroy();
                adData = null;
                // Preloads a replacement into the cache without showing it, using the last
                // activity given to loadAd.
                loadAd(mContext, false);
            }
        }
    }

    /**
     * 当需要销毁广告时,调用此方法
     */
    public void onDestroy() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
    }

    private void renderAd(List<NativeExpressADData2> adList) {
        // An empty list changes nothing, and any previously held ad stays in adData.
        if (adList.size() > 0) {
            // The view is cleared and any previous ad destroyed before the first ad is taken, so
            // only one ad is held at a time; further ads in the list are ignored.
            mAdContainer.removeAllViews();
            onDestroy();
            adData = adList.get(0);
            LogUtils.log("renderAd:   eCPM level = " + adData.getECPMLevel() + "  Video duration: " + adData.getVideoDuration());
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
            adData.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    // These callbacks read adData when they fire, so they log whichever ad is
                    // current, not necessarily the one that registered them.
                    LogUtils.log("onClick: " + adData);
                }

                @Override
                public void onExposed() {
                    LogUtils.log("onImpression: ");
                }
                @Override
                public void onRenderSuccess() {
                    LogUtils.log("--NativeExpressVideo_A_cache_onRenderSuccess");
                    if(mIsShow){
                        showADHengfuNow();
                    }
                }

                @Override
                public void onRenderFail() {
                    LogUtils.log("onRenderFail: " + adData);
                }

                @Override
                public void onAdClosed() {
                    LogUtils.log("onAdClosed: " + adData);
                    closeNative();
                }
            });
            adData.setMediaListener(new MediaEventListener() {

                @Override
                public void onVideoCache() {
                    LogUtils.log("onVideoCache: " + adData);
                }

                @Override
                public void onVideoStart() {
                    LogUtils.log("onVideoStart: " + adData);
                }

                @Override
                public void onVideoResume() {
                    LogUtils.log("onVideoResume: " + adData);
                }

                @Override
                public void onVideoPause() {
                    LogUtils.log("onVideoPause: " + adData);
                }

                @Override
                public void onVideoComplete() {
                    LogUtils.log("onVideoComplete: " + adData);
                }

                @Override
                public void onVideoError() {
                    LogUtils.log("onVideoError: " + adData);
                }
            });
            adData.render(); // 调用 render 方法后，sdk 才会开始渲染 banner
        }
    }

    /**
     * Reached from onRenderSuccess when the load asked to show; without a usable view it shows a
     * busy toast and does not retry.
     */
    public void showADHengfuNow() {
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (adData != null && adData.getAdView() != null) {
            mAdContainer.addView(adData.getAdView());
            YTBridge.getInstance().ad_show("banner");
            AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);
        } else {
            TToast.show(mContext, "系统繁忙，请稍后再试！");
        }
    }

    private String mLocation;

    /**
     * The location is saved first so closeNative can report it. A cached ad with a view is
     * attached and reported at once; otherwise a load starts with isShow true, and the ad appears
     * when its render succeeds.
     */
    public void showADHengfu(Activity activity, String location) {
        mLocation = location;
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
        if (adData != null && adData.getAdView() != null) {
            mAdContainer.addView(adData.getAdView());
            YTBridge.getInstance().ad_show("banner");
            AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.NATIVE_ID, mContext, Constants.MEDIA_YOULH);
        } else {
            loadAd(activity, true);
        }
    }
}
