/*
 * Requests a cash withdrawal from the server and reports the outcome to a WithDrawCallback as a
 * message string from AdEventBuilder. withdraw sends the withdrawal id under an action code chosen
 * by the caller. It then maps the reply to money_success carrying the server data, or to
 * money_fail carrying a text. Transport errors and unparsable replies also end as money_fail.
 */
package com.sollavio.unity.sdk.account;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.ytBUIS.callback.WithDrawCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawService {

    private static WithdrawService instance;

    public static WithdrawService getInstance() {
        if (instance == null) {
            synchronized (WithdrawService.class) {
                if (instance == null) {
                    instance = new WithdrawService();
                }
            }
        }
        return instance;
    }


    /**
     * type is passed straight to DecodeUtils.setJSonObject as the action code, so the caller picks
     * which server operation runs.
     */
    public void withdraw(String withDrawId, int type,
                         final WithDrawCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("with_draw_id", withDrawId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new HttpClient();
        httpClient.postJson("https://transfer.game.example/transfer/api",
                DecodeUtils.setJSonObject(GameApplication.getInstance(), type, jsonObject),
                new HttpClient.HttpCallback() {
                    @Override
                    public void onError(String msg) {
                        super.onError(msg);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("text", msg);
                            // callback is used without a null check, so callers must pass one.
                            callback.onFail(AdEventBuilder.getInstance().toMessage("money_fail", jsonObject));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject data = new JSONObject(result);
                            JSONObject jsonObject = new JSONObject();
                            // Example: a reply {"code":0,"data":{...}} yields type money_success
                            // with jsonData {"data":{...}}, and {"code":1,"message":"m"} yields
                            // money_fail with text m. A reply without code, or without message on
                            // a non-zero code, throws and is routed to onError.
                            if (data.get("code").toString().equals("0")) {
                                jsonObject.put("data", data.get("data"));
                                callback.onSuccess(AdEventBuilder.getInstance().toMessage("money_success", jsonObject));
                            } else {
                                jsonObject.put("text", data.get("message").toString());
                                callback.onFail(AdEventBuilder.getInstance().toMessage("money_fail", jsonObject));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reusing onError means a malformed reply reaches the callback as
                            // money_fail, with the parse message as its text.
                            onError(e.getMessage());
                        }
                    }
                });
    }
}
