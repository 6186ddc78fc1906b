/*
 * Requests the money list for the stored wx_open_id. On a reply whose "code" is "0", it sends
 * "data" as a "money_list" event and logs it. A non-zero code, a network error or a malformed
 * reply produces no event, so listeners get no failure signal from this fetch.
 */
package com.sollavio.unity.sdk.report;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.message.AdEventSender;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyListFetcher {
    private static MoneyListFetcher instance;

    public static MoneyListFetcher getInstance() {
        if (null == instance) {
            synchronized (MoneyListFetcher.class) {
                if (null == instance) {
                    instance = new MoneyListFetcher();
                }
            }
        }
        return instance;
    }

    public void fetchMoneyList() {
        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            // Sends an empty string when no wx_open_id was stored.
            params.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(), "wx_open_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.MONEYDATA, params);
        new HttpClient().postJson(url, postJSON,
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String error) {
                        super.onError(error);

                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.get("code").toString().equals("0")) {
                                // The event is sent before logging, so if "data" is missing the
                                // exception is caught below and neither step happens.
                                AdEventSender.getInstance().send("money_list", jsonObject.get("data"));
                                LogUtils.log(jsonObject.get("data").toString());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
