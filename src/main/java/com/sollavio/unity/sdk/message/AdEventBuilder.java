/*
 * Builds the event messages handed to callbacks as JSON strings of the form {type, jsonData}. Ad
 * events are typed by appending _error, _show, _pause or _close to a placement name. Its methods
 * mirror AdEventSender but return the text instead of only logging it. For example,
 * buildClose("banner", "top") gives type banner_close with jsonData holding local banner, a fixed
 * close text and location top.
 */
package com.sollavio.unity.sdk.message;

import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventBuilder {

    private static AdEventBuilder instance;

    public static AdEventBuilder getInstance() {
        if (instance == null) {
            synchronized (AdEventBuilder.class) {
                if (instance == null) {
                    instance = new AdEventBuilder();
                }
            }
        }
        return instance;
    }

    public String buildError(String local, String msg) {
        return toMessage(local + "_error", buildJson(local, msg));
    }

    public String toMessage(String type, Object jsonData) {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("type", type);
            // org.json drops a key whose value is null, so a null jsonData yields a message with
            // only type.
            messageObj.put("jsonData", jsonData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // org.json writes each slash as \/; replacing it back keeps values such as avatar URLs
        // readable, so a\/b becomes a/b.
        LogUtils.log("unity=>" + messageObj.toString().replace("\\/", "/"));
        return messageObj.toString().replace("\\/", "/");
    }

    public String buildEcpm(String type, String pEcpm, Object object) {
        JSONObject messageObj = new JSONObject();
        try {
            messageObj.put("type", type);
            // ecpm sits at the top level beside type, not inside jsonData.
            messageObj.put("ecpm", pEcpm);
            messageObj.put("jsonData", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("unity=>" + messageObj.toString().replace("\\/", "/"));
        return messageObj.toString().replace("\\/", "/");
    }

    public String buildShow(String local) {
        return toMessage(local + "_show", buildJson(local, "展示广告"));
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

    public String buildPause(String local) {
        return toMessage(local + "_pause", buildJson(local, "跳过广告"));
    }

    public String buildClose(String local, String location) {
        return toMessage(local + "_close", buildLocationJson(local, "关闭广告", location));
    }
}
