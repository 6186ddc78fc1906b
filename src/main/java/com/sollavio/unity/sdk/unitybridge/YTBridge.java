/*
 * Turns ad lifecycle events into JSON messages and writes them to the log with a "unity=>" prefix
 * instead of returning them. Each ad_* method adds an event suffix to the placement key to form
 * the message type, builds a payload with buildJson, and passes both to toCUinty, which wraps them
 * as type and jsonData. One lazily created, stateless instance serves all callers.
 */
package com.sollavio.unity.sdk.unitybridge;

import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YTBridge {
    private static YTBridge instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static YTBridge getInstance() {
        if (instance == null) {
            synchronized (YTBridge.class) {
                if (instance == null) {
                    instance = new YTBridge();
                }
            }
        }
        return instance;
    }


    public void  ad_show(String local){
        toCUinty(local + "_show", buildJson(local,"展示广告"));
    }

    public void  ad_error(String local,String errormsg){
        toCUinty(local + "_error", buildJson(local,errormsg));
    }

    public void  ad_close(String local ){
        toCUinty(local+ "_close", buildJson(local,"关闭广告"));
    }

    /**
     * A null location leaves the key out, since org.json's put removes a key whose value is null.
     */
    public void  ad_close(String local, String location){
        toCUinty(local + "_close", buildJson(local,"关闭广告", location));
    }


    public void  ad_pause(String local){
        toCUinty(local + "_pause", buildJson(local,"跳过广告"));
    }

    /**
     * 构建广告回调数据
     */
   public  JSONObject buildJson(String local, String text,String location){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local",local);
            jsonObject.put("text",text);
            jsonObject.put("location",location);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
   }
    /**
     * 构建广告回调数据
     */
    public  JSONObject buildJson(String local, String text){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local",local);
            jsonObject.put("text",text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }





    /**
     * params is stored as a nested value, so its fields sit inside jsonData rather than as escaped
     * text.
     */
    public void toCUinty(String type, Object params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("jsonData", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Turns each escaped "\/" of the serialized text back into "/"; other escapes stay.
        LogUtils.log("unity=>" + jsonObject.toString().replace("\\/","/"));
    }
}
