/*
 * Loads and plays one rewarded video ad at a time through KsAdSDK, keeping the loaded ad and every
 * request and show setting in one shared instance. A caller first uses the five-argument
 * requestRewardAd, which stores the placement id, eCPM and load callback, then goes through
 * initScreenRadioGroup into the SDK load; the load result returns through ksCallBackInf. Later,
 * showPortrait stores the location, user id, eCPM and show callback and plays the cached ad, whose
 * events go to the state reports and to YtAdCallBackInf. Listeners read the fields when they fire,
 * so a newer request or show changes what an older ad reports.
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

public class BaseKsRewardAd {






    private static BaseKsRewardAd instance;
    private Activity mContext ;


    /**
     * Creates the shared instance lazily, checking again inside the class lock so two racing
     * threads still end up with one object.
     */
    public static BaseKsRewardAd getInstance() {
        if (instance == null) {
            synchronized (BaseKsRewardAd.class) {
                if (instance == null) {
                    instance = new BaseKsRewardAd();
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
     * Stores the activity used for the dialog, reports and toasts and forces portrait (1) before
     * loading; the load relies on mksCallBackInf having been set by the five-argument
     * requestRewardAd.
     */
    public void initScreenRadioGroup(Activity context , boolean showloading) {
        // 横竖屏控制，默认竖屏
        mContext = context;
        screenOrientation = 1;
        // 视频贴片广告请求入口
        requestRewardAd(showloading);
    }

    public void requestRewardAd(boolean showloading) {


        // Opens the loading dialog only when it is not already up, so repeated requests do not
        // stack dialogs.
        if(!BaseDialog.getInstance().isShowing()){
            BaseDialog.getInstance().showDialog(mContext);
        }
        // 激励上报
        AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.LAUNCH_AD,Constants.MEDIA_KAISH,mEcpm,mContext);
        // Drops the previous ad first, so until this load succeeds showPortrait finds nothing and
        // only toasts.
        mRewardVideoAd = null;

        KsScene.Builder builder = new KsScene.Builder(mPostId)
                .screenOrientation(screenOrientation);
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene,  new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils.log("onError: code  ks=" + code+ "msg="+msg + "postId="+mPostId);

                // Only when showloading is false does a failure close the dialog, send ad_error to
                // Unity and report FAIL_AD; in every case getError on the callback runs
                // afterwards.
                if(!showloading){
                    BaseDialog.getInstance().dimissDialog();
                    YTBridge.getInstance().ad_error("reward", msg);
                    // 激励上报
                    AdVideoResquest.getInstance().TuneUpAdEcpm(Constants.REWAD_ID, Constants.FAIL_AD, Constants.MEDIA_KAISH,mEcpm,mContext);
                }


                // The toast depends on mEcpm, which showPortrait may have replaced since the
                // request; a request made with ecpm 5 toasts on failure, one made with 3 does not.
                if(mEcpm == 5){
                    TToast.show(mContext ,"系统繁忙，请稍后再试！");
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
                    // Keeps only the first ad and passes that ad's own eCPM, not mEcpm, to the
                    // callback before getAdSuccess.
                    mRewardVideoAd = list.get(0);

                    mksCallBackInf.getEcpm(mRewardVideoAd.getECPM());
                    mksCallBackInf.getAdSuccess();

                    BaseDialog.getInstance().dimissDialog();



                } else {
                    // A code of 0 marks this locally raised failure, which then follows the same
                    // showloading rules as an SDK error.
                    onError(0, "广告加载失败");
                }

            }
        });
    }


    /**
     * Entry point for loading: stores the values the listeners read later, then continues through
     * initScreenRadioGroup into requestRewardAd(boolean).
     */
    public void requestRewardAd(Activity context ,long postid ,int ecpm ,boolean showloading ,ksCallBackInf mCallBackInf) {
        mPostId = postid ;
        mEcpm = ecpm ;
        mksCallBackInf = mCallBackInf ;
        initScreenRadioGroup(context ,showloading);
    }

    /**
     * Overwrites mEcpm and the show fields before playback, so this ad's reports, and any later
     * request, use these values.
     */
    public void showPortrait(Activity context ,String location ,int ecpm ,String userid ,YtAdCallBackInf ytAdCallBackInf) {
        mLocation = location ;
        mYtAdCallBackInf = ytAdCallBackInf ;
        mUserId = userid ;
        mEcpm = ecpm ;

        // Plays only if a loaded ad exists and the SDK still reports it enabled; otherwise it
        // shows a busy toast and starts no new load.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()) {
            showRewardVideoAd(null, context);
        }else{
            TToast.show(context ,"系统繁忙，请稍后再试！");
        }
    }

    /**
     * Closes the shared loading dialog if it is up; otherwise it does nothing.
     */
    public void dimmissDailog(){
        if(BaseDialog.getInstance().isShowing()) {
            BaseDialog.getInstance().dimissDialog();
        }
    }

    /**
     * The ad plays on the activity passed to showPortrait, which also goes into the state reports.
     */
    private void showRewardVideoAd(KsVideoPlayConfig playConfig ,Activity context) {
        // Attaches the listener before playback starts, so the playback events reach it.
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logAd("激励视频广告点击");
            }

            @Override
            public void onPageDismiss() {

                // Sends the close event with mLocation as read at close time, whether or not a
                // reward was verified.
                mYtAdCallBackInf.ytAdColse(YTCallBackJson.getInstance().ad_close("reward", mLocation));

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            // On play start, reports AD_START_ID with mPostId as a decimal string (7001 becomes
            // "7001"), then informs the show callback.
            @Override
            public void onVideoPlayStart() {

                // 状态上报
                AdVideoResquest.getInstance().StateAd(mPostId+"",  Constants.AD_START_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH);
                mYtAdCallBackInf.ytAdShow(YTCallBackJson.getInstance().ad_show("reward"));
            }

            // Hands eCPM, user id, location and the show callback to StateAdEcpm; this is the only
            // use of mUserId here.
            @Override
            public void onRewardVerify() {
                // 状态上报
                AdVideoResquest.getInstance().StateAdEcpm(mPostId+"",  Constants.AD_PALAYOK_ID, Constants.REWAD_ID, context,Constants.MEDIA_KAISH,mEcpm,mUserId ,mLocation ,mYtAdCallBackInf);
            }
        });
        // playConfig is always null here, since showPortrait is the only caller.
        mRewardVideoAd.showRewardVideoAd(context, playConfig);
    }







}
