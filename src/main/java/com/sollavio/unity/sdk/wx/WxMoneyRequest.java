/*
 * Sends withdrawal requests to a remote transfer endpoint over HTTP and passes the server's
 * verdict either to the Unity side through YTBridge or to a caller-supplied WxDrawCallBackInf.
 * Each public method builds a JSON body from the stored wx_open_id and a withdrawal id, wraps it
 * with DecodeUtils.setJSonObject under an action constant, and posts it with a new OkhttpManager.
 * A response counts as success only when its "code" prints as "0"; other codes forward the
 * server's "message". Parse failures are sent into the same onError path as network errors, so
 * every request ends in exactly one success or failure report. The singleton keeps no request
 * state, so the methods may be called in any order.
 */
package com.sollavio.unity.sdk.wx;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.ytinf.WxDrawCallBackInf;

import org.json.JSONException;
import org.json.JSONObject;

public class WxMoneyRequest {
    /**
     * Created lazily by getInstance using double-checked locking; the class has no other fields,
     * so the instance only groups the request methods.
     */
    private static WxMoneyRequest instance;

    public static WxMoneyRequest getInstance() {
        if (instance == null) {
            synchronized (WxMoneyRequest.class) {
                if (instance == null) {
                    instance = new WxMoneyRequest();
                }
            }
        }
        return instance;
    }

    /**
     * @Description 提现结果上报
     */
    public void wxMoney(String with_draw_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The open id comes from shared preferences with "" as the default argument, so the
            // request is still sent if no id was saved.
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(),  "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_draw_id);
        } catch (JSONException e) {
            // A failed put is only logged; the request below is still posted with whatever fields
            // were added.
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        // The WXMONEY action constant tells DecodeUtils which request this body belongs to;
        // wxWithDraw reuses the same constant but adds cost fields.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.WXMONEY, jsonObject),
                new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {

                        try {
                            JSONObject jsondata = new JSONObject(data);
                            // Comparing toString() output accepts both a numeric 0 and the string
                            // "0"; "00" or 0.0 would fail. A missing "code" throws JSONException
                            // and ends in onError.
                            if (jsondata.get("code").toString().equals("0")) {

                                YTBridge.getInstance().toCUinty("money_success", "提现成功");

                            } else {
                                // A missing "message" field throws, which also lands in onError
                                // with the exception text instead of the server message.
                                YTBridge.getInstance().toCUinty("money_fail", jsondata.get("message").toString());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This calls this callback's own onError override, so a malformed body
                            // still reaches Unity as money_fail.
                            onError(e.getMessage());
                        }


                    }

                    @Override
                    public void onError(String msg) {
                        // The base callback's handling runs first, then the failure is forwarded
                        // to Unity.
                        super.onError(msg);
                        YTBridge.getInstance().toCUinty("money_fail", msg);

                    }
                });
    }


    /**
     * @Description 提现结果上报
     */
    public void wxWithDraw(String with_id, long cost_gold_num, long cost_fq_num) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(),  "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_id);
            // cost_type is always "fq", even though the gold amount is sent as well.
            jsonObject.put("cost_type", "fq");
            jsonObject.put("cost_fq_num", cost_fq_num);
            jsonObject.put("cost_gold_num", cost_gold_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.WXMONEY, jsonObject),
                new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {

                        try {
                            JSONObject jsondata = new JSONObject(data);
                            if (jsondata.get("code").toString().equals("0")) {
                                // Only this method caches the response's "data" under
                                // withdrawConfigs; this happens before Unity is told of the
                                // success, so the stored value is current when the message
                                // arrives.
                                SharedPreferencesUtils.saveString(GameApplication.getInstance(), "withdrawConfigs", jsondata.get("data").toString());
                                YTBridge.getInstance().toCUinty("money_success", "提现成功");

                            } else {
                                YTBridge.getInstance().toCUinty("money_fail", jsondata.get("message").toString());
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e.getMessage());
                        }


                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        YTBridge.getInstance().toCUinty("money_fail", msg);

                    }
                });
    }






    /**
     * @Description 获取微信小游戏提现结果
     */
    public void wxGameWithDraw(String with_draw_id, WxDrawCallBackInf wxDrawCallBackInf) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wx_open_id", SharedPreferencesUtils.getString(GameApplication.getInstance(),  "wx_open_id", ""));
            jsonObject.put("with_draw_id", with_draw_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        // Uses the REDWXGAMEMONEY action and reports to the supplied callback rather than to
        // YTBridge.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDWXGAMEMONEY, jsonObject),
                new OkhttpManager.HttpCallback() {
                    @Override
                    public void onSuccess(String data) {

                        try {
                            JSONObject jsondata = new JSONObject(data);
                            // The same object carries the outgoing payload in both branches: on
                            // success it holds id, text and amount; on failure it holds only text.
                            JSONObject su=new JSONObject();
                            if (jsondata.get("code").toString().equals("0")) {

                                su.put("with_draw_id",with_draw_id);
                                su.put("text","提现成功");
                                // Re-parsing from toString() accepts "data" either as a nested
                                // object or as a string holding JSON; a missing red_package_amount
                                // throws and becomes withDrawFail through onError.
                                JSONObject dataObj = new JSONObject(jsondata.get("data").toString());
                                su.put("red_package_amount",dataObj.get("red_package_amount"));
                                wxDrawCallBackInf.withDrawSuccess(YTCallBackJson.getInstance().toCUinty("money_success",su));



                            } else {
                                su.put("text",jsondata.get("message").toString());
                                wxDrawCallBackInf.withDrawFail(YTCallBackJson.getInstance().toCUinty("money_fail",su));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(e.getMessage());
                        }


                    }

                    @Override
                    public void onError(String msg) {
                        super.onError(msg);

                        JSONObject su=new JSONObject();
                        try {
                            su.put("text",msg);
                            // Network errors and parse failures both reach withDrawFail with the
                            // same money_fail shape, carrying the message in "text".
                            wxDrawCallBackInf.withDrawFail(YTCallBackJson.getInstance().toCUinty("money_fail",su));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

}
