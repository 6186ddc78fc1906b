/*
 * Sends shop, red-dot, server-time, red-packet and withdrawal-config requests through one shared
 * singleton. Each public method puts its parameters (or nothing) in a JSONObject, wraps it with a
 * DecodeUtils action constant via DecodeUtils.setJSonObject, and posts it to the same transfer
 * endpoint through a new OkhttpManager. A reply is judged by its "code" field: "0" counts as
 * success and anything else as failure. The result then goes to Unity through YTBridge.toCUinty
 * under a per-action event name, into SharedPreferences, or into a field that the method returns.
 */
package com.sollavio.unity.sdk.helper.shop;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataHandler {
    /**
     * Created lazily and shared by all callers, so they also share the isShowRed and redMoney
     * fields below.
     */
    private static ShopDataHandler instance;

    /**
     * The first null test skips the lock once the instance exists; the second test, inside the
     * lock, stops two threads that both saw null from each building an instance.
     */
    public static ShopDataHandler getInstance() {
        if (instance == null) {
            synchronized (ShopDataHandler.class) {
                if (instance == null) {
                    instance = new ShopDataHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 购买道具
     * @param item_id   道具id
     * @param item_count    道具数量
     */
    public void buyGoods(String item_id, int item_count) {
        // The body carries the item id and count; a JSONException while filling it is only
        // printed, and the request is still sent with whatever keys were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", item_id);
            jsonObject.put("item_count", item_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager manager = new OkhttpManager();
        // Every method here posts to the same endpoint, so only the action constant (BUYGOODS
        // here) and the body tell the requests apart.
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.BUYGOODS, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    // Comparing the string form accepts both a numeric 0 and the text "0"; a
                    // missing "code" key throws JSONException, which is caught below, so Unity
                    // then gets neither buy_success nor buy_fail.
                    if (jsondata.get("code").toString().equals("0")) {
                        // The "data" value is passed as it is (object, array or primitive), while
                        // the failure path sends a string.
                        YTBridge.getInstance().toCUinty("buy_success", jsondata.get("data"));
                    } else {
                        // A failure reply without a "message" key also ends in the JSONException
                        // handler, with no event sent.
                        YTBridge.getInstance().toCUinty("buy_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // After the base callback runs, the transport error text goes to Unity as
                // buy_fail, so Unity receives the same event for server-side and network failures.
                super.onError(msg);
                YTBridge.getInstance().toCUinty("buy_fail", msg);
            }
        });
    }

    /**
     * 售出道具
     * @param item_id   道具id
     * @param item_count    道具数量
     */
    public void ShopSale(String item_id, int item_count) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item_id", item_id);
            jsonObject.put("item_count", item_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager manager = new OkhttpManager();
        // Same flow as buyGoods with the SHOPSALE action, reported as sale_success or sale_fail.
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.SHOPSALE, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        YTBridge.getInstance().toCUinty("sale_success", jsondata.get("data"));
                    } else {
                        YTBridge.getInstance().toCUinty("sale_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                YTBridge.getInstance().toCUinty("sale_fail", msg);
            }
        });
    }

    /**
     * 获取红点数量
     */
    public void GetRedNumber() {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        // The empty body means the REDNUMBER action constant alone selects the red-dot count
        // query.
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDNUMBER, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        YTBridge.getInstance().toCUinty("redNum_success", jsondata.get("data"));
                    } else {
                        YTBridge.getInstance().toCUinty("redNum_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                YTBridge.getInstance().toCUinty("redNum_fail", msg);
            }
        });
    }

    /**
     * get服务器当前时间
     */
    public void GetCurrentTimeNow() {
        // Saves the server's "current_time" under "sp_current_time"; GetCurrentTime writes the
        // same key from "next_current_time", so whichever reply is handled last decides the saved
        // value.
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.NETTIME, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        // "data" is turned into a string and parsed again, so it works whether the
                        // server sends an object or a JSON string of one; for example, data
                        // {"current_time":12345} saves "12345". A non-zero code leaves the stored
                        // value unchanged and sends nothing to Unity.
                        SharedPreferencesUtils.saveString(GameApplication.getInstance(), "sp_current_time", new JSONObject(jsondata.get("data").toString()).get("current_time").toString());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // Transport errors go only to the base callback, with no Unity event and no change
                // to the stored time.
                super.onError(msg);
            }
        });
    }

    /**
     * get服务器下一次时间，存为当前时间
     */
    public void GetCurrentTime() {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.NETTIME, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        // Stores "next_current_time" under the current-time key, so later readers
                        // of "sp_current_time" get the next time value.
                        SharedPreferencesUtils.saveString(GameApplication.getInstance(), "sp_current_time", new JSONObject(jsondata.get("data").toString()).get("next_current_time").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
            }
        });
    }
    /**
     * 判断是否开启可以领红包
     */
    private boolean isShowRed;
    /**
     * Returns the value isShowRed holds at return time; the callback below sets the field when the
     * server reply is handled, and the field starts out false.
     */
    public boolean IsShowRed() {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.ISSHOWRED, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        // Any code "0" reply sets true, whatever "data" contains; every other
                        // outcome (non-zero code, parse error, transport error) sets false.
                        isShowRed = true;
                        YTBridge.getInstance().toCUinty("showRed_success", jsondata.get("data"));
                    } else {
                        isShowRed = false;
                        YTBridge.getInstance().toCUinty("showRed_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    isShowRed = false;
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                isShowRed = false;
                YTBridge.getInstance().toCUinty("showRed_fail", msg);
            }
        });
        return isShowRed;
    }
    /**
     * 显示领取红包金额
     */
    private String redMoney;
    /**
     * Works like IsShowRed: it returns redMoney's value at return time, which is null until a
     * reply has been handled and "" after any failed one.
     */
    public String RedMoneyShow() {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDMONEYSHOW, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        // The string form of "data" is kept for the return value, while Unity
                        // receives the raw value.
                        redMoney = jsondata.get("data").toString();
                        YTBridge.getInstance().toCUinty("redMoney_success", jsondata.get("data"));
                    }else {
                        redMoney = "";
                        YTBridge.getInstance().toCUinty("redMoney_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    redMoney = "";
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                redMoney = "";
                YTBridge.getInstance().toCUinty("redMoney_fail", msg);
            }
        });
        return redMoney;
    }
    /**
     * 获取提现金额配置
     */
    public void GetMoneyConfig() {
        JSONObject jsonObject = new JSONObject();
        OkhttpManager manager = new OkhttpManager();
        manager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.GETMONEYCONFIG, jsonObject), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {

                    JSONObject jsondata = new JSONObject(data);
                    if (jsondata.get("code").toString().equals("0")) {
                        // Caches the config string under "withdrawConfigs" before Unity is
                        // notified; a failure leaves any earlier cached copy unchanged.
                        SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", jsondata.get("data").toString());
                        YTBridge.getInstance().toCUinty("config_success", jsondata.get("data"));
                    }else {
                        YTBridge.getInstance().toCUinty("config_fail", jsondata.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                YTBridge.getInstance().toCUinty("config_fail", msg);
            }
        });
    }
}
