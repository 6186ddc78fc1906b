/*
 * Assembles ad and account events as {type, jsonData} JSON and writes them to the log through
 * LogUtils; nothing here forwards them further. The typed helpers append _show, _error, _pause or
 * _close to the placement name and pair it with a fixed or given text.
 */
package com.sollavio.unity.sdk.message;

import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventSender {

    private static AdEventSender instance;

    public static AdEventSender getInstance() {
        if (instance == null) {
            synchronized (AdEventSender.class) {
                if (instance == null) {
                    instance = new AdEventSender();
                }
            }
        }
        return instance;
    }

    public void sendShow(String local) {
        send(local + "_show", buildJson(local, "展示广告"));
    }

    public void send(String type, Object jsonData) {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("type", type);
            // A null jsonData, as in the wx_fail event, leaves the key out, so the logged message
            // holds only type.
            messageObj.put("jsonData", jsonData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The \/ to / replacement matches AdEventBuilder, so both produce the same text for the
        // same event.
        LogUtils.log("unity=>" + messageObj.toString().replace("\\/", "/"));

    }

    public void sendError(String local, String msg) {
        send(local + "_error", buildJson(local, msg));
    }

    public void sendPause(String local) {
        send(local + "_pause", buildJson(local, "跳过广告"));
    }

    public void sendClose(String local, String location) {
        send(local + "_close", buildLocationJson(local, "关闭广告", location));
    }

    public JSONObject buildJson(String local, String text) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local", local);
            jsonObject.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject buildLocationJson(String local, String text, String location) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local", local);
            jsonObject.put("text", text);
            jsonObject.put("location", location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
