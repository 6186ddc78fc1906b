package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.ytBUIS.Constants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数封装与签名工具类
 * */
public class DecodeUtils {

    /**
     * Request type codes, passed as the type argument of the envelope builders and included in the
     * signature.
     */
    public static int STATEAD = 10002;
    public static int EVENTRID = 10001;
    public static int REDMONEY = 10004;
    public static int WXDATA = 10008;
    public static int WXMONEY = 10024;
    public static int TUNEUPAD = 10010;
    public static int WXGAMEMONEY = 10006;
    public static int INITUSER = 10014;
    public static int INITUNITY = 10017;
    public static int TOTIMEOVER = 10016;
    public static int LEVELPOST = 10018;
    public static int NETTIME = 10019;
    public static int REDNUMBER = 10020;
    public static int SHOPSALE = 10021;
    public static int ISSHOWRED = 10022;
    public static int REDMONEYSHOW = 10023;
    public static int REDCOUPON = 10024;
    public static int MONEYDATA = 10007;
    public static int BUYGOODS = 10026;
    public static int WXSHARE = 10027;
    public static int REDADUSERINFOID = 30018;
    public static int REDWXBIND = 30009;
    public static int REDLOGIN = 30014;
    public static int REDWXGAMEMONEY = 30016;
    public static int FRIEND_WITH_DRAW = 30021;
    public static int DAKA_WITH_DRAW = 30022;
    public static int WITH_DRAW = 30019;
    public static int GETMONEYCONFIG = 10028;


    
    /**
     * Each character independently picks one of three classes with equal odds: a digit, an
     * uppercase letter (65 plus 0–25, 'A'–'Z') or a lowercase letter (97 plus 0–25). The builders
     * ask for 16 characters; a length of 0 returns "".
     */
    public static String createRandomCharData(int length) {
        StringBuilder stringBuilder = new StringBuilder();
        Random intRandom = new Random();
        Random charRandom = new Random();
        for (int i = 0; i < length; i++) {
            int value = intRandom.nextInt(3);
            switch (value) {
                case 0:
                    // nextInt(10) is appended as a number, which always produces exactly one digit
                    // character.
                    stringBuilder.append(charRandom.nextInt(10));
                    break;
                case 1:
                    stringBuilder.append((char) (charRandom.nextInt(26) + 65));
                    break;
                case 2:
                    stringBuilder.append((char) (charRandom.nextInt(26) + 97));
                    break;
            }
        }
        return stringBuilder.toString();
    }
    
    /**
     * 生成签名
     * MD5(请求体各项key与value依次拼接 + "type" + type + "random_str" + randomStr + "timestamp" + timeStmp + 签名密钥)，结果转大写
     * */
    public static String createSign(String sortedJson,int type,String randomStr,String timeStmp) {

        // Concatenates each key and its value in the order the parsed map yields them. Gson's
        // default map keeps the JSON order, which getSortJson makes alphabetical, so the signature
        // depends on that sorting. The values are strings because getSortJson stored them that
        // way. Example: {"a":"1","b":"x"}, type 10002, random "Ab3" and timestamp "123" give
        // "a1bx" + "type10002random_strAb3timestamp123" + the fixed secret string, which is then
        // hashed with MD5 and upper-cased.
        Gson gson = new Gson();
        String keyValues = "";
        Map<String,String> params = gson.fromJson(sortedJson, Map.class);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            keyValues +=entry.getKey()+entry.getValue();
        }
        String signSuffix = "type"+type+"random_str"+randomStr+"timestamp"+timeStmp+"YOUR_SIGN_SECRET";

        return MD5.toMD5(keyValues+signSuffix).toUpperCase();
    }
    
    public static String getChannel(Context context) {
        String channel = null;
        try {
            // Reads the UMENG_CHANNEL meta-data entry from the manifest. Any exception, including
            // a missing meta-data bundle, falls back to "app_game001"; a bundle without that key
            // returns null instead.
            channel = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            channel = "app_game001";
            e.printStackTrace();
        }
        return channel;
    }
    
    /**
     * 按key排序后转为Json字符串
     * */
    public static String getSortJson(JSONObject jsonObject) {

        // A TreeMap orders keys by natural String order, so uppercase sorts before lowercase.
        // optString turns every value into text, so numbers and nested objects become strings.
        // Example: {"b":2,"a":"x"} becomes {"a":"x","b":"2"}.
        Iterator<String> iterator = jsonObject.keys();
        SortedMap<String,String> keyMap = new TreeMap<>();

        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = jsonObject.optString(key);
            keyMap.put(key, value);
        }

        Gson gson = new Gson();

        return gson.toJson(keyMap);
    }
    
    public static void onEventObject(Context context, String event, long value) {
        Map<String,Object> map = new HashMap<>();
        map.put("value",value);
        // Reports the event as "g_" plus the given name, with the number under the "value"
        // attribute; for example, "level" becomes "g_level".
        MobclickAgent.onEventObject(context, "g_" + event, map);
    }
    
    public static String setJSonEventObject(Context context,int type,JSONObject jsonObject) {
    	
        // The caller's jsonObject is changed in place: the common fields are written into it, and
        // it becomes the content. These puts must come before _sign is computed, because the
        // signature covers the content as it stands at that moment.
        String timeStmp =  System.currentTimeMillis()+"";
        String randomStr = createRandomCharData(16);
        SharedPreferencesUtils.saveString(context,"timeStup",timeStmp);
        JSONObject objectReturn = new JSONObject();

        try {
            // is_new is read through the application instance rather than the passed context, and
            // defaults to "1".
            jsonObject.put("is_new", SharedPreferencesUtils.getString(GameApplication.getInstance(),"is_new","1"));
            jsonObject.put("app_id", Constants.APP_ID);
            // Sends the stored user_info_id, or the stored udid when that id is empty.
            jsonObject.put("user_info_id", SharedPreferencesUtils.getString(context,"user_info_id","").equals("")?UnityNative.getUdid(context):SharedPreferencesUtils.getString(context,"user_info_id",""));
            jsonObject.put("part_no", Constants.PART_NO);
            jsonObject.put("channel_id", SharedPreferencesUtils.getString(context,"channel_id",""));
            // getGroupId returns 1 when no group has been stored.
            jsonObject.put("group_id", RandomUtils.getGroupId(context));
            objectReturn.put("type", type);
            objectReturn.put("random_str",randomStr);
            objectReturn.put("timestamp",timeStmp);
            objectReturn.put("_sign",DecodeUtils.createSign(DecodeUtils.getSortJson(jsonObject),type,randomStr,timeStmp));
            objectReturn.put("content", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objectReturn.toString();
    }
    
    public static String setJSonObject(Context context,int type,JSONObject jsonObject) {

        // Same envelope as setJSonEventObject, except that user_info_id is sent as stored, empty
        // if never saved, with no udid fallback.
        String timeStmp =  System.currentTimeMillis()+"";
        String randomStr = DecodeUtils.createRandomCharData(16);
        SharedPreferencesUtils.saveString(context,"timeStup",timeStmp);
        JSONObject objectReturn = new JSONObject();

        try {
            jsonObject.put("is_new", SharedPreferencesUtils.getString(GameApplication.getInstance(),"is_new","1"));
            jsonObject.put("app_id", Constants.APP_ID);
            jsonObject.put("user_info_id", SharedPreferencesUtils.getString(context,"user_info_id",""));
            jsonObject.put("part_no", Constants.PART_NO);
            jsonObject.put("channel_id", SharedPreferencesUtils.getString(context,"channel_id",""));
            jsonObject.put("group_id", RandomUtils.getGroupId(context));
            objectReturn.put("type", type);
            objectReturn.put("random_str",randomStr);
            objectReturn.put("timestamp",timeStmp);
            objectReturn.put("_sign",DecodeUtils.createSign(DecodeUtils.getSortJson(jsonObject),type,randomStr,timeStmp));
            objectReturn.put("content", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectReturn.toString();
    }
    
    public static String setJSonUserObject(Context context, int type, JSONObject jsonObject) {

        // Lighter variant: the content gets only is_new, app_id and part_no, with no user, channel
        // or group fields.
        String timeStmp =  System.currentTimeMillis()+"";
        String randomStr = DecodeUtils.createRandomCharData(16);
        SharedPreferencesUtils.saveString(context,"timeStup",timeStmp);
        JSONObject objectReturn = new JSONObject();

        try {
            jsonObject.put("is_new", SharedPreferencesUtils.getString(GameApplication.getInstance(),"is_new","1"));
            jsonObject.put("app_id", Constants.APP_ID);
            jsonObject.put("part_no", Constants.PART_NO);
            objectReturn.put("type", type);
            objectReturn.put("random_str",randomStr);
            objectReturn.put("timestamp",timeStmp);
            objectReturn.put("_sign",DecodeUtils.createSign(DecodeUtils.getSortJson(jsonObject),type,randomStr,timeStmp));
            objectReturn.put("content", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectReturn.toString();
    }
    
    public static String setOtherJSonObject(Context context,int type,JSONObject jsonObject, JSONObject object) {

        // Same as setJSonObject plus an other_content member.
        String timeStmp =  System.currentTimeMillis()+"";
        String randomStr = DecodeUtils.createRandomCharData(16);
        SharedPreferencesUtils.saveString(context,"timeStup",timeStmp);
        JSONObject objectReturn = new JSONObject();

        try {
            jsonObject.put("is_new", SharedPreferencesUtils.getString(GameApplication.getInstance(),"is_new","1"));
            jsonObject.put("app_id", Constants.APP_ID);
            jsonObject.put("user_info_id", SharedPreferencesUtils.getString(context,"user_info_id",""));
            jsonObject.put("part_no", Constants.PART_NO);
            jsonObject.put("channel_id", SharedPreferencesUtils.getString(context,"channel_id",""));
            jsonObject.put("group_id", RandomUtils.getGroupId(context));
            objectReturn.put("type", type);
            objectReturn.put("random_str",randomStr);
            objectReturn.put("timestamp",timeStmp);
            objectReturn.put("_sign",DecodeUtils.createSign(DecodeUtils.getSortJson(jsonObject),type,randomStr,timeStmp));
            objectReturn.put("content", jsonObject);
            // other_content is attached after signing, so it is not covered by _sign.
            objectReturn.put("other_content", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return objectReturn.toString();
    }
}
