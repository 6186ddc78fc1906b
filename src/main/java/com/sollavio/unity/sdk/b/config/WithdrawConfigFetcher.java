/*
 * Fetches the withdrawal configuration with an empty parameter object. A reply whose "code" is "0"
 * has its "data" stored as text under "withdrawConfigs" and is sent on as "config_success". A
 * non-zero code or a network error sends "config_fail". A malformed reply is only printed and
 * sends no event.
 */
package com.sollavio.unity.sdk.b.config;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfigFetcher {

    private static WithdrawConfigFetcher instance;

    public static WithdrawConfigFetcher getInstance() {
        if (null == instance) {
            synchronized (WithdrawConfigFetcher.class) {
                if (null == instance) {
                    instance = new WithdrawConfigFetcher();
                }
            }
        }
        return instance;
    }

    public void fetchWithdrawConfigs() {
        String url = "https://sdk-backend.example/transfer/api";

        JSONObject params = new JSONObject();
        // Uses the application context from GameApplication, so this method needs no caller
        // context.
        String postJSON = DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.GETMONEYCONFIG, params);

        new HttpClient().postJson(url, postJSON,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        AdEventSender.getInstance().send("config_fail", error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.get("code").toString().equals("0")) {
                                // The whole "data" value is stored here, while AdReporter's coupon
                                // success stores only its "mission" part under the same key.
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", jsonObject.get("data").toString());
                                AdEventSender.getInstance().send("config_success", jsonObject.get("data"));
                            } else {
                                // If the reply has no "message" field, the JSONException is caught
                                // below and no "config_fail" is sent.
                                AdEventSender.getInstance().send("config_fail", jsonObject.get("message").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }


}
