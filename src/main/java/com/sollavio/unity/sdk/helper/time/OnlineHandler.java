/*
 * Reports the player's online time to the server: toTimeOver puts the given duration under
 * "online_time", wraps it with the TOTIMEOVER action and posts it to the transfer endpoint,
 * ignoring the reply.
 */
package com.sollavio.unity.sdk.helper.time;

import android.content.Context;

import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.utils.DecodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineHandler {
    private static OnlineHandler instance;

    /**
     * Uses the same double-checked lazy creation as ShopDataHandler.
     */
    public static OnlineHandler getInstance() {
        if (instance == null) {
            synchronized (OnlineHandler.class) {
                if (instance == null) {
                    instance = new OnlineHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 上报在线时长
     * @param time  在线时长
     */
    public void toTimeOver(Context context, long time) {
        // The caller's Context is used here, not the application instance; a JSONException while
        // filling the body is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("online_time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(context, DecodeUtils.TOTIMEOVER, jsonObject), new OkhttpManager.HttpCallback() {
            // Success data is discarded, so nothing reaches Unity or storage.
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });

    }
}
