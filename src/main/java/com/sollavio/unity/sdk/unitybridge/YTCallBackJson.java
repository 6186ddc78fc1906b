/*
 * Builds the same ad event messages as the logging bridge, but returns each serialized message as
 * a String as well as logging it. Each ad_* method forms the type by adding "_show", "_error",
 * "_close" or "_pause" to the placement key, builds a payload with buildJson, and passes both to
 * toCUinty. ad_verify and ad_verifyRed also use the "_close" type, and ad_verifyRed adds a data
 * field. One lazily created, stateless instance is shared.
 */
package com.sollavio.unity.sdk.unitybridge;

import com.sollavio.unity.sdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class YTCallBackJson {
    private static YTCallBackJson instance;

    public static YTCallBackJson getInstance() {
        if (instance == null) {
            synchronized (YTCallBackJson.class) {
                if (instance == null) {
                    instance = new YTCallBackJson();
                }
            }
        }
        return instance;
    }


    public String  ad_show(String local){
       return toCUinty(local + "_show", buildJson(local,"展示广告"));
    }

    public String  ad_error(String local,String errormsg){
      return   toCUinty(local + "_error", buildJson(local,errormsg));
    }

    public String  ad_close(String local,String location){
        return toCUinty(local+ "_close", buildJson(local,"关闭广告",location));
    }
    public String  ad_verify(String local,String location){
        return toCUinty(local+ "_close", buildJson(local,"关闭广告",location));
    }

    /**
     * data is put as given under "data", so a JSONObject nests as an object, and a null data
     * leaves the key out.
     */
    public String  ad_verifyRed(String local,String location,Object data){
        return toCUinty(local+ "_close", buildJson(local,"关闭广告",location,data));
    }


    public String  ad_pause(String local){
      return   toCUinty(local + "_pause", buildJson(local,"跳过广告"));
    }

    /**
     * 构建广告回调数据
     */
   public  JSONObject buildJson(String local, String text, String location){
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
     * If a put throws partway through, the stack trace is printed and the partly filled object is
     * still returned, so callers never get null.
     */
    public  JSONObject buildJson(String local, String text, String location,Object data){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("local",local);
            jsonObject.put("text",text);
            jsonObject.put("location",location);
            jsonObject.put("data",data);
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





    public String toCUinty(String type, Object params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("jsonData", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.log("unity=>" + jsonObject.toString().replace("\\/","/"));
     // Serializes a second time with the same "\/" to "/" replacement, so the returned text
     // matches what was logged.
     return    jsonObject.toString().replace("\\/","/");

    }
}
