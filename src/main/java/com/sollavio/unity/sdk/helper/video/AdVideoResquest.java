/*
 * Reports ad lifecycle events to a remote transfer endpoint and relays rewarded-ad results back to
 * the game. Each method builds a JSONObject of ad identifiers, wraps it with
 * DecodeUtils.setJSonObject under either the TUNEUPAD or the REDADUSERINFOID key, and posts it
 * through a new OkhttpManager to one fixed URL. The TuneUpAd methods ignore the reply. The StateAd
 * methods read it only when a rewarded ad finished playing. They forward success or failure to
 * Unity through YTBridge, or to a supplied YtAdCallBackInf, and cache parts of the returned data
 * in shared preferences.
 */
package com.sollavio.unity.sdk.helper.video;

import android.content.Context;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.YtAdCallBackInf;

import org.json.JSONException;
import org.json.JSONObject;

public class AdVideoResquest {

    private static AdVideoResquest instance;

    /**
     * Lazily creates the shared instance. The null check is repeated inside the class lock so that
     * threads racing past the first check still create only one object. The class has no other
     * fields, so callers share no state through it.
     */
    public static AdVideoResquest getInstance() {
        if (instance == null) {
            synchronized (AdVideoResquest.class) {
                if (instance == null) instance = new AdVideoResquest();
            }
        }
        return instance;
    }


    /**
     * Sends a status report for an ad type, such as the LAUNCH_AD and FAIL_AD values passed by
     * KsBannerBigAd. The method returns nothing and the success callback is empty, so the caller
     * never learns whether the report arrived.
     */
    public void TuneUpAd(String adTypeId, String status, String media_id, Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("media_id", media_id);
            jsonObject.put("ad_type_id", adTypeId);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both TuneUpAd methods wrap their body with the TUNEUPAD key. TuneUpAdEcpm differs only
        // by adding the ecpm field.
        new OkhttpManager().postNew("http://203.0.113.1:9100/transfer/api", DecodeUtils.setJSonObject(context, DecodeUtils.TUNEUPAD, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {

            }
        });
    }

    public void TuneUpAdEcpm(String adTypeId, String status, String media_id, int ecpm, Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("media_id", media_id);
            jsonObject.put("ad_type_id", adTypeId);
            jsonObject.put("status", status);
            jsonObject.put("ecpm", ecpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.1:9100/transfer/api", DecodeUtils.setJSonObject(context, DecodeUtils.TUNEUPAD, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {

            }
        });
    }

    /**
     * Reports a play-status change for one placement, sending push_user_info_id as an empty
     * string. The reply matters only when adPlayStatusId is Constants.AD_PALAYOK_ID and adTypeId
     * is Constants.REWAD_ID. For any other pair, such as the start event sent from onAdShow, both
     * success and error are ignored. Both ids must be non-null because the callbacks call equals
     * on them.
     */
    public void StateAd(String adId,String adPlayStatusId, String adTypeId, Context context, String media_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_play_status_id", adPlayStatusId);
            jsonObject.put("ad_type_id",adTypeId);
            jsonObject.put("media_id", media_id);
            jsonObject.put("placement_id", adId);
            jsonObject.put("push_user_info_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.1:9100/transfer/api", DecodeUtils.setJSonObject(context,DecodeUtils.REDADUSERINFOID,jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // The reply is read as code, message and data. A code whose string form is "0"
                // counts as success, whether it arrives as the number 0 or the string "0". Any
                // other value, for example code 1 with message "x", sends coupon_fail with "x" to
                // Unity. A missing code or message throws JSONException, which is only printed, so
                // Unity gets no event.
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)){
                    try {
                        JSONObject jsondata = new JSONObject(data);
                        if (jsondata.get("code").toString().equals("0")){
                            try {
                                // data is turned into a string and parsed again, so it can be read
                                // whether it arrives as an object or as a JSON string. mission is
                                // saved under withdrawConfigs before coupon_success is sent, so a
                                // data object without mission throws first and the success event
                                // is skipped.
                                JSONObject object = new JSONObject(data);
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", new JSONObject(object.get("data").toString()).get("mission").toString());
                                YTBridge.getInstance().toCUinty("coupon_success",object.get("data"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            YTBridge.getInstance().toCUinty("coupon_fail",jsondata.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Transport errors for a rewarded completion reach Unity as coupon_fail carrying
                // the error text. For other events only the base handler runs.
                super.onError(msg);
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID)&& adTypeId.equals(Constants.REWAD_ID)){
                    YTBridge.getInstance().toCUinty("coupon_fail",msg);
                }
            }
        });
    }

    /**
     * Builds the same body under the same key as StateAd and handles the reply in exactly the same
     * way.
     */
    public void StateAdTest(String adId,String adPlayStatusId, String adTypeId, Context context, String media_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_play_status_id", adPlayStatusId);
            jsonObject.put("ad_type_id",adTypeId);
            jsonObject.put("media_id", media_id);
            jsonObject.put("placement_id", adId);
            jsonObject.put("push_user_info_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.1:9100/transfer/api", DecodeUtils.setJSonObject(context,DecodeUtils.REDADUSERINFOID,jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)){
                    try {
                        JSONObject jsondata = new JSONObject(data);
                        if (jsondata.get("code").toString().equals("0")){
                            try {
                                JSONObject object = new JSONObject(data);
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", new JSONObject(object.get("data").toString()).get("mission").toString());
                                YTBridge.getInstance().toCUinty("coupon_success",object.get("data"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            YTBridge.getInstance().toCUinty("coupon_fail",jsondata.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)){
                    YTBridge.getInstance().toCUinty("coupon_fail",msg);
                }
            }
        });
    }

    /**
     * Extends StateAd by adding ecpm, the caller's user_id as push_user_info_id, and is_rp. is_rp
     * is 1 only when rpCode is exactly "1", so values like "01" or "true" give 0, and rpCode must
     * be non-null. On a successful rewarded completion the result goes to ytAdCallBackInf instead
     * of YTBridge, while failures still go to Unity as coupon_fail.
     */
    public void StateAdEcpm(String adId,String adPlayStatusId, String adTypeId, Context context, String media_id,int ecpm,String user_id,String rpCode,YtAdCallBackInf ytAdCallBackInf){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_play_status_id", adPlayStatusId);
            jsonObject.put("ad_type_id",adTypeId);
            jsonObject.put("media_id", media_id);
            jsonObject.put("placement_id", adId);
            if (rpCode.equals("1")){
                jsonObject.put("is_rp",1);
            }else {
                jsonObject.put("is_rp",0);
            }
            jsonObject.put("ecpm",ecpm);
            jsonObject.put("push_user_info_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkhttpManager().postNew("http://203.0.113.1:9100/transfer/api", DecodeUtils.setJSonObject(context,DecodeUtils.REDADUSERINFOID,jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)){
                    try {
                        JSONObject jsondata = new JSONObject(data);
                        if (jsondata.get("code").toString().equals("0")){
                            try {
                                JSONObject object = new JSONObject(data);
                                // The callback receives what YTCallBackJson builds from "reward"
                                // and data before ecpm_group is read. A reply without ecpm_group
                                // therefore still reaches the callback but caches nothing. This
                                // path writes preferences through the passed context, not
                                // GameApplication.
                                ytAdCallBackInf.ytAdVerify(YTCallBackJson.getInstance().toCUinty("reward",object.get("data")));
                                LogUtils.log("------"+new JSONObject(object.get("data").toString()).get("ecpm_group").toString());
                                SharedPreferencesUtils.saveString(context,"ecpm_group", new JSONObject(object.get("data").toString()).get("ecpm_group").toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            YTBridge.getInstance().toCUinty("coupon_fail",jsondata.get("message").toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)){
                    YTBridge.getInstance().toCUinty("coupon_fail", msg);
                }
            }
        });
    }

}
