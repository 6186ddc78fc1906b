/*
 * Binds the stored WeChat profile to the game account on the server and reports login and share
 * outcomes as event messages. bindWechat reads the profile JSON under wx_data and posts selected
 * fields through DecodeUtils and HttpClient. On a "0" reply code it saves the returned ids and
 * merges the profile into user_info_data. isBound and getUserInfo read those same preference keys
 * back through the application context. share only notifies the server and emits an event when the
 * reply arrives, while the fail methods emit events without any request.
 */
package com.sollavio.unity.sdk.account;

import android.content.Context;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAccount {

    private static WechatAccount instance;

    /**
     * Profile parsed from wx_data by bindWechat and read again by its success callback to fill the
     * merged user record.
     */
    private JSONObject wxData;

    public static WechatAccount getInstance() {
        if (instance == null) {
            synchronized (WechatAccount.class) {
                if (instance == null) {
                    instance = new WechatAccount();
                }
            }
        }
        return instance;
    }

    /**
     * Only emits a wx_fail event with no data; the context argument is not used.
     */
    public void onWxFail(Context context) {
        AdEventSender.getInstance().send("wx_fail", null);
    }

    public void bindWechat(Context context) {
        JSONObject jsonObject = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            // When wx_data is empty this parse throws and is only logged; the empty check below
            // then leaves the body without profile fields, and the request is still sent.
            wxData = new JSONObject(SharedPreferencesUtils.getString(context, "wx_data", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!SharedPreferencesUtils.getString(context, "wx_data", "").equals("")) {
                // openid, nickname and headimgurl use get, which throws when the key is missing;
                // the catch below then stops filling, and whatever fields were put so far are
                // still posted. The other fields use optString, which gives an empty string for a
                // missing key.
                jsonObject.put("openid", wxData.get("openid").toString());
                // Saving the openid here, before the server replies, makes isBound return true
                // from this point whatever the reply; a successful reply overwrites it with the
                // server's wx_open_id.
                SharedPreferencesUtils.saveString(context, "wx_open_id", wxData.get("openid").toString());
                jsonObject.put("nickname", wxData.get("nickname").toString());
                jsonObject.put("sex", wxData.optString("sex"));
                jsonObject.put("city", wxData.optString("city"));
                jsonObject.put("headimgurl", wxData.get("headimgurl").toString());
                jsonObject.put("unionid", wxData.optString("unionid"));
                jsonObject.put("language", wxData.optString("language"));
                jsonObject.put("country", wxData.optString("country"));
                jsonObject.put("province", wxData.optString("province"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new HttpClient();
        // DecodeUtils.setOtherJSonObject combines the action code REDWXBIND, the empty content
        // object and the profile object into the posted body.
        httpClient.postJson("https://transfer.game.example/transfer/api",
                DecodeUtils.setOtherJSonObject(context, DecodeUtils.REDWXBIND, content, jsonObject),
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        TToast.show(context, msg);
                    }

                    @Override
                    public void onSuccess(String result) {

                        try {
                            JSONObject data = new JSONObject(result);
                            // code is compared as text, so a numeric 0 and the string "0" both
                            // count as success; any other code shows the server's message as a
                            // toast.
                            if (data.get("code").toString().equals("0")) {
                                // data.data is parsed from its text form, so this works whether
                                // the server nests an object or a JSON string.
                                SharedPreferencesUtils.saveString(context, "wx_open_id", new JSONObject(data.get("data").toString()).get("wx_open_id").toString());
                                SharedPreferencesUtils.saveString(context, "user_info_id", new JSONObject(data.get("data").toString()).get("user_info_id").toString());
                                try {
                                    String userJson = SharedPreferencesUtils.getString(context, "user_info_data", "");
                                    LogUtils.log("---user_info---=" + userJson);
                                    // An empty or non-JSON user_info_data throws here; the ids
                                    // saved above stay, but the merged record is not saved and no
                                    // wx_success event is sent.
                                    JSONObject userInfo = new JSONObject(userJson);
                                    userInfo.put("wx_open_id", wxData.get("openid").toString());
                                    userInfo.put("wx_nickname", wxData.get("nickname").toString());
                                    userInfo.put("wx_img_path", wxData.get("headimgurl").toString());
                                    userInfo.put("user_info_id", new JSONObject(data.get("data").toString()).get("user_info_id").toString());
                                    SharedPreferencesUtils.saveString(context, "user_info_data", userInfo.toString());
                                    AdEventSender.getInstance().send("wx_success", userInfo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                TToast.show(context, data.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public boolean isBound() {
        return !SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", "").equals("");
    }

    public String getUserInfo() {

        return SharedPreferencesUtils.getString(GameApplication.getInstance(), "user_info_data", "");
    }

    public void share(Context context) {

        JSONObject jsonObject = new JSONObject();
        HttpClient httpClient = new HttpClient();
        httpClient.postJson("https://transfer.game.example/transfer/api",
                DecodeUtils.setJSonObject(context, DecodeUtils.WXSHARE, jsonObject),
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Any reply body counts as a successful share, whatever it contains.
                            AdEventSender.getInstance().send("wxshare_success", new JSONObject().put("text", "分享成功"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void onShareFail() {
        try {
            AdEventSender.getInstance().send("wxshare_fail", new JSONObject().put("text", "分享失败"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
