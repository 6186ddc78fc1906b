/*
 * Posts one "online_time" value to the backend, using a body built by DecodeUtils with TOTIMEOVER.
 * The reply is ignored, and errors get only HttpCallback's default handling.
 */
package com.sollavio.unity.sdk.b.onlinetime;

import android.content.Context;

import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeOverReporter {
    private static TimeOverReporter instance;

    public static TimeOverReporter getInstance() {
        if (null == instance) {
            synchronized (TimeOverReporter.class) {
                if (null == instance) {
                    instance = new TimeOverReporter();
                }
            }
        }
        return instance;
    }

    /**
     * onlineTime is sent exactly as given, with no unit conversion or range check.
     */
    public void reportOnlineTime(Context context, long onlineTime) {
        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("online_time", onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonObject(context, DecodeUtils.TOTIMEOVER, params);
        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onError(String error) {
                super.onError(error);

            }

            @Override
            public void onSuccess(String response) {

            }
        });

    }

}
