/*
 * Loads and plays a rewarded video ad for one fixed placement id, reporting straight to Unity
 * through YTBridge rather than through caller callbacks. showPortrait plays a cached ad or, when
 * none is usable, starts a load with the dialog that plays the ad as soon as it arrives. After
 * each verified reward it starts a silent load of the next ad, so a later showPortrait finds it
 * cached if that load has finished. The isShow flag decides whether a load shows the dialog,
 * reports failures to Unity and plays automatically.
 */
package com.sollavio.unity.sdk.kaishouad.cache.reward;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.sollavio.unity.sdk.helper.video.AdVideoResquest;
import com.sollavio.unity.sdk.tencentad.BaseDialog;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;

import java.util.List;

public class KsRewardAdVideo {






    private static KsRewardAdVideo instance;
    private Activity mContext ;


    public static KsRewardAdVideo getInstance() {
        if (instance == null) {
            synchronized (KsRewardAdVideo.class) {
                if (instance == null) {
                    instance = new KsRewardAdVideo();
                }
            }
        }
        return instance;
    }


    private int screenOrientation = 0 ;
    private KsRewardVideoAd mRewardVideoAd ;
    /**
     * Every load and state report uses this single constant placement id.
     */
    private long getCodeId(){

        return Constants.KS_REWARD_V ;
    }

    private String mLocation ;

    /**
     * Stores the activity used by the dialog, toasts, reports and autoplay, and forces portrait
     * (1) before loading.
     */
    public void initScreenRadioGroup(Activity context ,boolean isShow) {
        // 横竖屏控制，默认竖屏
        mContext = context;
        screenOrientation = 1;
        // 视频贴片广告请求入口
        requestRewardAd(isShow);
    }

    public void requestRewardAd(boolean isShow) {

        // isShow true means a user is waiting, so dialog, error toast, Unity error and autoplay
        // all depend on it; false is a silent preload.
        if(isShow){
            BaseDialog.getInstance().showDialog(mContext);
        }
        // 激励上报
        AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID,Constants.LAUNCH_AD,Constants.MEDIA_KAISH,mContext);
        // Clearing first means showPortrait starts a new visible load until this one completes.
        mRewardVideoAd = null;

        KsScene.Builder builder = new KsScene.Builder(getCodeId())
                .screenOrientation(screenOrientation);
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,  new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.logAd("激励视频广告请求失败" + code + msg);
                // A failed silent preload only logs; it shows nothing and sends no fail report.
                if(isShow){
                    BaseDialog.getInstance().dimissDialog();
                    TToast.show(mContext, "系统繁忙，请稍后再试！");

                    YTBridge.getInstance().ad_error("reward", msg);
                    // 激励上报
                    AdVideoResquest.getInstance().TuneUpAd(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH,mContext);

                }

            }

            @Override
            public void onRequestResult(int adNumber) {

                // Closes the dialog for a visible load once the SDK returns the result count; the
                // load callback closes it too.
                if(isShow){
                    BaseDialog.getInstance().dimissDialog();
                }
                LogUtils.logAd( "激励视频广告请求结果返回 "+adNumber);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {


                if(list != null && list.size() >0) {
                    // Keeps only the first returned ad.
                    mRewardVideoAd = list.get(0);

                    LogUtils.logAd("激励视频广告请求成功");

                    // A visible load plays at once on mContext, the activity from the triggering
                    // call, and the dialog is closed only after playback has been started.
                    if(isShow){
                        showPortraitA(mContext);
                    }

                    if(isShow){
                        BaseDialog.getInstance().dimissDialog();
                    }
                } else {
                    // A null or empty list is handled as a failed load.
                    onError(0, "广告加载失败");
                }
            }
        });
    }

    /**
     * Plays without setting mLocation, so close events carry the location from the last
     * showPortrait; with no usable ad it only toasts and never reloads.
     */
    public void showPortraitA(Activity context) {
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showRewardVideoAd(null, context);
        } else {
            TToast.show(context, "系统繁忙，请稍后再试！");
        }
    }
    /**
     * Example: on the first call no ad is cached, so it loads with isShow true and the load
     * callback plays it; after the reward the preload fills mRewardVideoAd, so the next call can
     * play at once.
     */
    public void showPortrait(Activity context ,String location) {
        mLocation = location ;
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showRewardVideoAd(null, context);
        }else{
            initScreenRadioGroup(context ,true);
        }
    }
    private void showRewardVideoAd(KsVideoPlayConfig playConfig ,Activity context) {
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logAd("激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logAd("激励视频广告关闭");
                // Unity gets the close event whenever the page closes, with or without a reward.
                YTBridge.getInstance().ad_close("reward" ,mLocation);
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                LogUtils.logAd("激励视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logAd("激励视频广告播放完成");
            }

            @Override
            public void onVideoPlayStart() {

                LogUtils.logAd("激励视频广告播放开始");
                // Tells Unity about the show, then reports AD_START_ID with the constant placement
                // id as a decimal string.
                YTBridge.getInstance().ad_show("reward");
                // 状态上报
                AdVideoResquest.getInstance().StateAd(getCodeId()+"",  Constants.AD_START_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH);
            }

            @Override
            public void onRewardVerify() {

                LogUtils.logAd("激励视频广告获取激励");

                // 状态上报
                AdVideoResquest.getInstance().StateAd(getCodeId()+"",  Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH);


                // Starts a silent preload on the playing activity; this clears mRewardVideoAd at
                // once, so a showPortrait called before the load completes falls back to a visible
                // load.
                initScreenRadioGroup(context ,false);
            }
        });
        // playConfig is always null, as both callers pass null.
        mRewardVideoAd.showRewardVideoAd(context, playConfig);
    }







}
