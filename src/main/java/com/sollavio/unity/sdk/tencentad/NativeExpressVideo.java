/*
 * Loads one express native video ad through NativeExpressAD2 and shows the first ad returned in a
 * shared RelativeLayout container, reporting launch, failure, start and play-ok states to
 * AdVideoResquest and show/close events to the Unity bridge. loadAd stores the context, container
 * and location, then configures and requests one ad. The SDK answers through onLoadSuccess or
 * onNoAD on this same object. renderAd replaces any earlier ad, attaches listeners and calls
 * render. onRenderSuccess puts the view on screen, and onAdClosed leads to closeNative, which
 * reports and tears down. All state lives in one process-wide instance, so each load overwrites
 * the fields used by the callbacks of the previous one.
 */
package com.sollavio.unity.sdk.tencentad;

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
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class NativeExpressVideo implements NativeExpressAD2.AdLoadListener {
    /**
     * Lazily created by getInstance with a double null check around a class lock.
     */
    private static NativeExpressVideo instance;
    /**
     * Container taken from ViewContainer on each loadAd; renderAd, onRenderSuccess and the close
     * path all clear or fill it.
     */
    private RelativeLayout mAdContainer;

    public static NativeExpressVideo getInstance() {
        if (instance == null) {
            synchronized (NativeExpressVideo.class) {
                if (instance == null) {
                    instance = new NativeExpressVideo();
                }
            }
        }
        return instance;
    }

    /**
     * Loader kept between loads and rebuilt only when the position id changes.
     */
    private NativeExpressAD2 iad;
    private String currentPosId;
    /**
     * The ad currently rendered; onDestroy destroys it and sets it to null.
     */
    private NativeExpressADData2 adData;
    /**
     * Activity from the last loadAd, used for every report made by the SDK callbacks.
     */
    private Activity mContext;
    /**
     * Location from the last loadAd, passed back to Unity when the ad closes.
     */
    private String mLocation;


    public void loadAd(String pos, Activity context, String Location) {
        mAdContainer = ViewContainer.getInstance().getContainer(context);
        mContext = context;
        this.mLocation = Location;
        try {
            iad = getIAD(pos, context);
            getVideoOption();
            iad.setAdSize(Util.getAndroiodScreenProperty(context), 0);
            // The launch is reported only after the loader is built and sized, so an exception in
            // those steps skips the report.
            AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.LAUNCH_AD, Constants.MEDIA_YOULH, context);
            // Requests a single ad; the result arrives asynchronously through onLoadSuccess or
            // onNoAD.
            iad.loadAd(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVideoOption() {
        VideoOption2 videoOption = new VideoOption2.Builder()
                .setAutoPlayMuted(true)
                .build();
        // Applied to the loader before loadAd is called.
        iad.setVideoOption2(videoOption); // 自动播放时为静音
    }

    private NativeExpressAD2 getIAD(String posId, Activity activity) {
        // A new loader is made when there is none yet or when the id differs from the last one,
        // for example "A" then "B". Loading "A" twice reuses the same loader. A null posId throws
        // here, and loadAd's catch absorbs it.
        if (!posId.equals(currentPosId) || iad == null) {
            iad = new NativeExpressAD2(activity, posId, this);
            currentPosId = posId;
        }
        return iad;
    }

    @Override
    public void onLoadSuccess(List<NativeExpressADData2> adList) {
        LogUtils.log("onLoadSuccess: size " + adList.size());
        renderAd(adList);
    }

    @Override
    public void onNoAD(AdError error) {
        String strLog = String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg());
        LogUtils.log("onNoAD: " + strLog);
        // Failure is only reported to AdVideoResquest; the Unity bridge gets no callback for a
        // missing ad.
        AdVideoResquest.getInstance().TuneUpAd(Constants.BANNER_ID, Constants.FAIL_AD, Constants.MEDIA_YOULH, mContext);
    }

    /**
     * Runs from onAdClosed: Unity is told first, play-ok is reported with the last position id,
     * then the view and the ad data are released.
     */
    public void closeNative(){
        YTBridge.getInstance().ad_close("banner",mLocation);
        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_PALAYOK_ID, Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
        mAdContainer.removeAllViews();
        onDestroy();
    }
    /**
     * Null checks make repeated calls harmless, and nulling adData stops a second destroy of the
     * same ad.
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
        // An empty list does nothing at all, and no failure is reported.
        if (adList.size() > 0) {
            mAdContainer.removeAllViews();
            // The previous ad is cleared and destroyed before a new one is taken. Only element 0
            // is used, and the remaining ads in the list are neither rendered nor destroyed.
            onDestroy();
            adData = adList.get(0);
            LogUtils.log("renderAd:   eCPM level = " + adData.getECPMLevel() + "  Video duration: "
                    + adData.getVideoDuration());
            // Download prompts go through the shared custom listener only while that flag is on.
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                adData.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
            // The callbacks read the field adData when they run, so they always act on the most
            // recently rendered ad.
            adData.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    LogUtils.log("onClick: " + adData);
                }

                @Override
                public void onExposed() {
                    LogUtils.log("onImpression: ");
                }

                @Override
                public void onRenderSuccess() {
                    LogUtils.log("onRenderSuccess: " + adData);
                    // The container is emptied first so that it holds only this ad's view. If
                    // getAdView returns null, it stays empty and no show or start is reported.
                    mAdContainer.removeAllViews();
                    if (adData.getAdView() != null) {
                        mAdContainer.addView(adData.getAdView());
                        YTBridge.getInstance().ad_show("banner");
                        AdVideoResquest.getInstance().StateAd(currentPosId, Constants.AD_START_ID, Constants.BANNER_ID, mContext, Constants.MEDIA_YOULH);
                    }
                }

                @Override
                public void onRenderFail() {
                    LogUtils.log("onRenderFail: " + adData);
                }

                @Override
                public void onAdClosed() {
                    LogUtils.log("onAdClosed: " + adData);
                    // The SDK's close event is the only caller of closeNative here.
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
            adData.render(); // 调用render方法后sdk才会开始渲染banner
        }
    }
}
