/*
 * Reports ad playback status, coupon results and reward results to one backend endpoint. Each
 * method fills a JSONObject from its arguments, turns it into a request body with
 * DecodeUtils.setJSonObject and a DecodeUtils constant, and posts it through a new HttpClient. The
 * two ad-status methods ignore the reply. The coupon and reward methods act on the reply only when
 * the play status is Constants.AD_PALAYOK_ID and the ad type is Constants.REWAD_ID, and they treat
 * a "code" of "0" as success. On success, a coupon stores its "mission" text and sends
 * "coupon_success", while a reward goes to the caller's RewardCallback; most failures send
 * "coupon_fail".
 */
package com.sollavio.unity.sdk.b.ad;

import android.content.Context;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.RewardCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AdReporter {
    private static AdReporter instance;

    /**
     * Creates the shared instance lazily on first call, with double-checked locking; later calls
     * return the same object.
     */
    public static AdReporter getInstance() {
        if (null == instance) {
            synchronized (AdReporter.class) {
                if (null == instance) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Same request as reportAdStatus plus an integer "ecpm" field. If a put fails, the error is
     * printed and the request is still sent with the fields added so far.
     */
    public void reportAdStatusWithEcpm(String adTypeId, String status
            , String mediaId, int ecpm, Context context) {
        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("media_id", mediaId);
            params.put("ad_type_id", adTypeId);
            params.put("status", status);
            params.put("ecpm", ecpm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The DecodeUtils constant picks the kind of request the body is built for; the coupon and
        // reward methods use REDADUSERINFOID instead.
        String postJSON = DecodeUtils.setJSonObject(context, DecodeUtils.TUNEUPAD, params);
        // Only onSuccess is overridden, and it does nothing, so network errors fall to
        // HttpCallback's default onError.
        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Sends media, ad type and status without an ecpm field; the reply is not read.
     */
    public void reportAdStatus(String adTypeId, String status
            , String mediaId, Context context) {
        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("media_id", mediaId);
            params.put("ad_type_id", adTypeId);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(context, DecodeUtils.TUNEUPAD, params);
        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });

    }

    /**
     * The parameters read inside the callback are final because the anonymous HttpCallback
     * captures them.
     */
    public void reportCouponStatus(String placementId, final String adPlayStatusId, final String adTypeId
            , Context context, String mediaId) {

        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("ad_play_status_id", adPlayStatusId);
            params.put("ad_type_id", adTypeId);
            params.put("media_id", mediaId);
            params.put("placement_id", placementId);
            // Coupon reports always send an empty push_user_info_id, while reportRewardStatus
            // passes the caller's value.
            params.put("push_user_info_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(context, DecodeUtils.REDADUSERINFOID, params);

        new HttpClient().postJson(url, postJSON,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // A network error raises "coupon_fail" only for a rewarded ad that played
                        // through; any other status or type combination ends after the default
                        // handling.
                        if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                            AdEventSender.getInstance().send("coupon_fail", error);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Uses the same gate as onError, so replies for other status and type
                        // pairs are dropped unread.
                        if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The code is compared as text, so both a numeric 0 and the string
                                // "0" count as success.
                                if (jsonObject.get("code").toString().equals("0")) {
                                    try {
                                        // The reply is parsed a second time here. A failure in
                                        // this inner block is only printed and sends no event.
                                        JSONObject jsData = new JSONObject(response);
                                        // "data" is turned into a string and parsed again, so it
                                        // must hold a JSON object that contains "mission".
                                        JSONObject jsmission = new JSONObject(jsData.get("data").toString());
                                        // Writes the same "withdrawConfigs" key that
                                        // WithdrawConfigFetcher fills with the full config, so
                                        // whichever reply arrives last decides the stored value.
                                        SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", jsmission.get("mission").toString());
                                        AdEventSender.getInstance().send("coupon_success", jsData.get("data"));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    // A non-zero code sends the server's message. A reply without
                                    // a message field sends the parse error.
                                    AdEventSender.getInstance().send("coupon_fail", jsonObject.get("message").toString());
                                }

                            } catch (JSONException e) {
                                // A malformed reply, or one without "code", is reported as
                                // "coupon_fail" with the exception's message.
                                e.printStackTrace();
                                AdEventSender.getInstance().send("coupon_fail", e.getMessage());
                            }

                        }

                    }

                });
    }

    /**
     * @param placementId    广告位id
     * @param adPlayStatusId 广告播放状态
     * @param adTypeId       广告类型id
     * @param mediaId        媒体id
     * @param ecpm           ecpm值
     * @param pushUserInfoId 推送用户信息id
     * @param rpCode         1 有红包 其他无红包
     * @param rewardCallback 奖励回调
     */
    public void reportRewardStatus(String placementId, final String adPlayStatusId, final String adTypeId
            , Context context, String mediaId, final int ecpm, String pushUserInfoId,
                                   String rpCode, final RewardCallback rewardCallback) {

        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("ad_play_status_id", adPlayStatusId);
            params.put("ad_type_id", adTypeId);
            params.put("media_id", mediaId);
            params.put("placement_id", placementId);
            // Only the exact string "1" gives is_rp 1; for example "2" or "" gives 0. rpCode must
            // not be null, because equals is called on it.
            if (rpCode.equals("1")) {
                params.put("is_rp", 1);
            } else {
                params.put("is_rp", 0);
            }
            params.put("ecpm", ecpm);
            params.put("push_user_info_id", pushUserInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(context, DecodeUtils.REDADUSERINFOID, params);

        new HttpClient().postJson(url, postJSON,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        // The same gate as in reportCouponStatus; errors for other ads produce no
                        // event and do not reach rewardCallback.
                        if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                            AdEventSender.getInstance().send("coupon_fail", error);
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        // rewardCallback hears only success. A non-zero code or a parse failure
                        // goes out as "coupon_fail" instead.
                        if (adPlayStatusId.equals(Constants.AD_PALAYOK_ID) && adTypeId.equals(Constants.REWAD_ID)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.get("code").toString().equals("0")) {
                                    try {
                                        JSONObject jsData = new JSONObject(response);
                                        // ecpm is turned into text by concatenation, so 150
                                        // becomes "150". The whole "data" value goes into the
                                        // reward event, and nothing is saved to preferences here.
                                        rewardCallback.onReward(AdEventBuilder.getInstance().buildEcpm("reward", ecpm + "", jsData.get("data")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AdEventSender.getInstance().send("coupon_fail", jsonObject.get("message").toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AdEventSender.getInstance().send("coupon_fail", e.getMessage());
                            }
                        }
                    }
                });
    }
}
