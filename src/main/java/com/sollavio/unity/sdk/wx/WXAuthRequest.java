/*
 * Forwards WeChat login and share results. After login, WXData reads the profile JSON stored under
 * "wx_data" and posts it to the backend as a bind request. On success it stores the returned ids
 * and the merged user info in preferences, then notifies Unity through YTBridge. The other methods
 * read stored preferences or pass share success or failure to Unity; wxShare reports the share to
 * the server first. jsondata is shared between WXData and its asynchronous success callback, so
 * the callback reads whatever profile the latest WXData call parsed.
 */
package com.sollavio.unity.sdk.wx;

import android.content.Context;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;

import org.json.JSONException;
import org.json.JSONObject;

public class WXAuthRequest {
    /**
     * Profile parsed by the latest WXData call, read again in the server success callback.
     */
    private JSONObject jsondata;

    private static WXAuthRequest instance;

    public static WXAuthRequest getInstance() {
        if (instance == null) {
            synchronized (WXAuthRequest.class) {
                if (instance == null) {
                    instance = new WXAuthRequest();
                }
            }
        }
        return instance;
    }

    //微信登录失败回调
    public void WXFailData(Context context) {
        YTBridge.getInstance().toCUinty("wx_fail", null);
    }

    //微信登录后将用户信息提交到服务端
    public void WXData(Context context) {

        JSONObject wxJson = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // With no stored data the empty string fails to parse, so failure is sent to Unity and
            // no request is made.
            jsondata = new JSONObject(SharedPreferencesUtils.getString(context, "wx_data", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            WXFailData(context);
            return;
        }

        try {
            if (!SharedPreferencesUtils.getString(context, "wx_data", "").equals("")) {
                // get throws for a missing openid, nickname or headimgurl, which stops filling
                // wxJson, though the request below is still sent. The optString fields become ""
                // when absent.
                wxJson.put("openid", jsondata.get("openid").toString());
                // The open id is saved before the server replies, so isWXAuth already returns true
                // even if the bind request then fails.
                SharedPreferencesUtils.saveString(context, "wx_open_id", jsondata.get("openid").toString());
                wxJson.put("nickname", jsondata.get("nickname").toString());
                wxJson.put("sex", jsondata.optString("sex"));
                wxJson.put("city", jsondata.optString("city"));
                wxJson.put("headimgurl", jsondata.get("headimgurl").toString());
                wxJson.put("unionid", jsondata.optString("unionid"));
                wxJson.put("language", jsondata.optString("language"));
                wxJson.put("country", jsondata.optString("country"));
                wxJson.put("province", jsondata.optString("province"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        // The request body is built by DecodeUtils from the bind action constant, an empty object
        // and the collected profile.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setOtherJSonObject(context, DecodeUtils.REDWXBIND, jsonObject, wxJson), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject dataobj = new JSONObject(data);
                    // Code "0" is success; any other code shows the server's message as a toast.
                    if (dataobj.get("code").toString().equals("0")) {
                        // The server's wx_open_id replaces the one saved locally from the profile.
                        SharedPreferencesUtils.saveString(context, "wx_open_id", new JSONObject(dataobj.get("data").toString()).get("wx_open_id").toString());
                        SharedPreferencesUtils.saveString(context, "user_info_id", new JSONObject(dataobj.get("data").toString()).get("user_info_id").toString());
                        try {
                            // user_info_data must already hold valid JSON. If it is empty or
                            // invalid, the inner catch skips the merge and Unity gets no success
                            // event, though the ids above are already saved.
                            String userInfo = SharedPreferencesUtils.getString(context, "user_info_data", "");
                            LogUtils.log("---user_info---=" + userInfo);
                            JSONObject userObject = new JSONObject(userInfo);
                            userObject.put("wx_open_id", jsondata.get("openid").toString());
                            userObject.put("wx_nickname", jsondata.get("nickname").toString());
                            userObject.put("wx_img_path", jsondata.get("headimgurl").toString());
                            userObject.put("user_info_id", new JSONObject(dataobj.get("data").toString()).get("user_info_id").toString());
                            SharedPreferencesUtils.saveString(context, "user_info_data", userObject.toString());

                            YTBridge.getInstance().toCUinty("wx_success", userObject);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        TToast.show(context, dataobj.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // Network errors are shown to the user as a toast.
                TToast.show(context, msg);
            }
        });

    }

    //判断是否已微信认证
    public boolean isWXAuth() {
        // Authenticated means a non-empty stored open id, which WXData writes both before and
        // after the server reply.
        return !SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", "").equals("");
    }

    //向本地回调用户信息
    public void getUserInfo() {
        // Sends the string stored under the key "data", or "" if none.
        YTBridge.getInstance().toCUinty("user_info_data", SharedPreferencesUtils.getString(GameApplication.getInstance(), "data", ""));
    }

    //获取用户信息
    public String userInfo() {
        return SharedPreferencesUtils.getString(GameApplication.getInstance(), "user_info_data", "");
    }

    //分享回调
    public void wxShare(Context context) {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager okhttpManager = new OkhttpManager();
        // Unity hears of the share only when the server call succeeds. onError adds nothing beyond
        // the base handler, so a network failure sends no event.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(context, DecodeUtils.WXSHARE, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    YTBridge.getInstance().toCUinty("wxshare_success", new JSONObject().put("text", "分享成功"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);


            }
        });
    }

    //分享失败回调
    public void wxShareFail() {
        try {
            // put returns the same object, allowing the payload to be built inline.
            YTBridge.getInstance().toCUinty("wxshare_fail", new JSONObject().put("text", "分享失败"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
