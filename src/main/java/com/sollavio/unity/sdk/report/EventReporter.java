/*
 * Reports app events to the backend, using bodies built by DecodeUtils.setJSonEventObject with
 * EVENTRID. reportEvent first passes the event to DecodeUtils.onEventObject and then posts
 * app_rid, the is_new flag and a value. reportAppEvent posts app_rid and is_new only, using the
 * application context. Replies are ignored.
 */
package com.sollavio.unity.sdk.report;

import android.app.Activity;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    private static EventReporter instance;

    public static EventReporter getInstance() {
        if (null == instance) {
            synchronized (EventReporter.class) {
                if (null == instance) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public void reportEvent(Activity activity, String app_rid, long value) {
        // Runs before the request is built, so it happens even if posting later fails.
        DecodeUtils.onEventObject(activity, app_rid, value);

        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {

            params.put("app_rid", app_rid);
            // is_new is read from shared preferences and defaults to "1" when it was never stored.
            params.put("is_new", SharedPreferencesUtils.getString(activity, "is_new", "1"));
            params.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonEventObject(activity, DecodeUtils.EVENTRID, params);

        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }

    /**
     * Needs no Activity, because both the preference read and the body use GameApplication's
     * instance.
     */
    public void reportAppEvent(String app_rid) {
        String url = "https://sdk-backend.example/transfer/api";
        JSONObject params = new JSONObject();
        try {
            params.put("app_rid", app_rid);
            params.put("is_new", SharedPreferencesUtils.getString(GameApplication.getInstance(), "is_new", "1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postJSON = DecodeUtils.setJSonEventObject(GameApplication.getInstance(), DecodeUtils.EVENTRID, params);

        new HttpClient().postJson(url, postJSON, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }
        });
    }
}
