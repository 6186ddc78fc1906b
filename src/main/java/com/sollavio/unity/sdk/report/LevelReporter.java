/*
 * Posts the user's level to the backend with the LEVELPOST request kind, either alone or together
 * with red-packet and gold amounts. The amounts are sent as strings exactly as the caller gives
 * them. Both methods use the application context from GameApplication and ignore the reply.
 */
package com.sollavio.unity.sdk.report;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelReporter {
    private static LevelReporter instance;

    public static LevelReporter getInstance() {
        if (null == instance) {
            synchronized (LevelReporter.class) {
                if (null == instance) {
                    instance = new LevelReporter();
                }
            }
        }
        return instance;
    }

    public void reportUserLevel(String userLevel) {
        String url = "https://sdk-backend.example/transfer/api";

        JSONObject params = new JSONObject();
        try {

            params.put("user_level", userLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.LEVELPOST, params);

        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Uses the same request kind as reportUserLevel and differs only by the two extra fields.
     */
    public void reportUserLevelAndAmounts(String userLevel, String rpAmount, String goldAmount) {
        String url = "https://sdk-backend.example/transfer/api";

        JSONObject params = new JSONObject();
        try {

            params.put("user_level", userLevel);
            params.put("rp_amount", rpAmount);
            params.put("gold_amount", goldAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.LEVELPOST, params);

        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

}
