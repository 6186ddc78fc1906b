/*
 * Keeps one rewarded video ad loaded through KsAdSDK and plays it on request, with all settings
 * held in a shared singleton. The five-argument requestRewardAd stores the placement id, eCPM and
 * load callback, then initScreenRadioGroup fixes portrait orientation and requestRewardAd(boolean)
 * starts the load, answering through ksCallBackInf. showPortrait then stores location, user id,
 * eCPM and the show callback and plays the cached ad, logging each playback event and reporting
 * start, reward and close. Listener code reads the fields when it runs, so a later request or show
 * alters what a running ad reports.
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
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

import java.util.List;

public class BaseKsRewardAdAll {


    private static BaseKsRewardAdAll instance;
    private Activity mContext ;


    /**
     * Creates the shared instance lazily, checking again under the class lock so concurrent first
     * calls get one object.
     */
    public static BaseKsRewardAdAll getInstance() {
        if (instance == null) {
            synchronized (BaseKsRewardAdAll.class) {
                if (instance == null) {
                    instance = new BaseKsRewardAdAll();
                }
            }
        }
        return instance;
    }




    private String mLocation ;
    private YtAdCallBackInf mYtAdCallBackInf ;
    private ksCallBackInf mksCallBackInf ;
    private int screenOrientation = 0 ;
    private KsRewardVideoAd mRewardVideoAd ;
    private long mPostId ;
    private int mEcpm = 0 ;
    private String mUserId = "" ;

    /**
     * Stores the activity used for the dialog and reports and forces portrait (1); the load then
     * needs mksCallBackInf from the five-argument requestRewardAd.
     */
    public void initScreenRadioGroup(Activity context  ,boolean isplay) {
        // 横竖屏控制，默认竖屏
        mContext = context;
        screenOrientation = 1;
        // 视频贴片广告请求入口
        requestRewardAd(isplay);
    }

    public void requestRewardAd(boolean isplay) {


        // Opens the dialog only if it is not already showing, so repeated loads reuse one dialog.
        if(!BaseDialog.getInstance().isShowing()){
            BaseDialog.getInstance().showDialog(mContext);
        }
        // 激励上报
        AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD,Constants.MEDIA_KAISH,mEcpm,mContext);
        // Drops the old ad first, so showPortrait only toasts until the new load succeeds.
        mRewardVideoAd = null;
        LogUtils.log(""+mPostId);
        KsScene.Builder builder = new KsScene.Builder(mPostId)
                .screenOrientation(screenOrientation);
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,  new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // With isplay true a failure leaves the dialog up and tells neither Unity nor the
                // fail report; with false all three happen. getError on the callback runs in both
                // cases.
                if(!isplay){
                    BaseDialog.getInstance().dimissDialog();
                    YTBridge.getInstance().ad_error("reward", msg);
                    // 激励上报
                    AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH,mEcpm,mContext);
                }

                mksCallBackInf.getError();

            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {


                // A null or empty list is handled as a failed load.
                if(list != null && list.size() >0) {
                    // Keeps only the first ad and reports that ad's own eCPM to the callback, then
                    // success, then closes the dialog.
                    mRewardVideoAd = list.get(0);

                    mksCallBackInf.getEcpm(mRewardVideoAd.getECPM());
                    mksCallBackInf.getAdSuccess();

                    BaseDialog.getInstance().dimissDialog();


                } else {
                    // A code of 0 marks this local failure, which takes the same isplay branches
                    // as an SDK error.
                    onError(0, "广告加载失败");
                }
            }
        });
    }

    /**
     * Loading entry point: stores the fields the listeners read later, then continues through
     * initScreenRadioGroup.
     */
    public void requestRewardAd(Activity activity ,long postid ,int ecpm ,boolean isplay ,ksCallBackInf mCallBackInf) {
        mPostId = postid ;
        mEcpm = ecpm ;
        mksCallBackInf = mCallBackInf ;
        initScreenRadioGroup(activity, isplay);
    }

    /**
     * Replaces mEcpm and the show fields before playing, so this ad's reports and any later
     * request use these values.
     */
    public void showPortrait(Activity context ,String location ,int ecpm ,String userid ,YtAdCallBackInf ytAdCallBackInf) {
        mLocation = location ;
        mYtAdCallBackInf = ytAdCallBackInf ;
        mUserId = userid ;
        mEcpm = ecpm ;

        // Plays only a loaded ad that the SDK still reports enabled; otherwise it shows a busy
        // toast without reloading.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showRewardVideoAd(null, context);
        }else{
            TToast.show(context ,"系统繁忙，请稍后再试！");
        }
    }

    /**
     * Closes the shared loading dialog only if it is showing.
     */
    public void dimmissDailog(){
        if(BaseDialog.getInstance().isShowing()) {
            BaseDialog.getInstance().dimissDialog();
        }
    }

    /**
     * Playback uses the context passed in, which is also used for reporting.
     */
    private void showRewardVideoAd(KsVideoPlayConfig playConfig ,Activity context) {
        // Attaches the listener before playback, so the playback events reach it.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logAd("激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {
                LogUtils.logAd("激励视频广告关闭");
                // The close event carries mLocation as it is when the page closes, with or without
                // a reward.
                mYtAdCallBackInf.ytAdColse(YTCallBackJson.getInstance().ad_close("reward", mLocation));

            }

            @Override
            public void onVideoPlayError(int i, int i1) {
                LogUtils.logAd("激励视频广告播放出错");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.logAd("激励视频广告播放完成");
            }

            // Logs, reports AD_START_ID with mPostId as a decimal string, e.g. 8002 becomes
            // "8002", then informs the show callback.
            @Override
            public void onVideoPlayStart() {

                LogUtils.logAd("激励视频广告播放开始");

                // 状态上报
                AdVideoResquest.getInstance().StateAd(mPostId+"",  Constants.AD_START_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH);

                mYtAdCallBackInf.ytAdShow(YTCallBackJson.getInstance().ad_show("reward"));
            }

            @Override
            public void onRewardVerify() {

                LogUtils.logAd("激励视频广告获取激励");
                // 状态上报
                AdVideoResquest.getInstance().StateAdEcpm(mPostId+"",  Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH,mEcpm,mUserId ,mLocation ,mYtAdCallBackInf);

            }
        });
        // playConfig is always null, since showPortrait is the only caller.
        mRewardVideoAd.showRewardVideoAd(context, playConfig);
    }







}
