/*
 * Receives WeChat OpenSDK responses and reports their outcome to the rest of the app through
 * broadcasts. A successful auth exchanges the code for an access token and openid, requests the
 * user profile, stores the raw profile JSON under wx_data and broadcasts action_wx_bind. Any
 * failure along that chain broadcasts action_wx_bind_fail. Share responses broadcast
 * action_wx_share or action_wx_share_fail. The activity finishes after each auth and share
 * outcome, but during the auth network steps finish waits for the HTTP callbacks.
 */
package com.sollavio.unity.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.model.WeiXinBean;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权回调页面
 */
public class WxAuthActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;
    /**
     * 网络类
     */
    private HttpClient okhttpManager;
    /**
     * 请求url
     */
    private String mGetCodeRequest = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
    /**
     * The ACCESS_TOKEN and OPENID placeholders are replaced in getUserInfoUrl. The token template
     * above has APPID, SECRET and CODE, which getCodeRequestUrl fills.
     */
    private String mGetUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
    private final static int CODE_SUCCESS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okhttpManager = new HttpClient();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Dispatches the launching intent to onReq or onResp, with this activity as handler.
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, then that intent is dispatched
        // because the running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {finish();
    }


    @Override
    public void onResp(BaseResp baseResp) {

        switch (baseResp.getType()) {
            //1为授权,2为分享
            case ConstantsAPI.COMMAND_SENDAUTH:
                // Denied, cancelled, unsupported and any unlisted error codes all fall through to
                // the fail broadcast and finish.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                    case BaseResp.ErrCode.ERR_UNSUPPORT: break;
                    case BaseResp.ErrCode.ERR_OK:
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        final String code = resp.code;
                        // Returning here skips finish so the activity stays alive for the HTTP
                        // callbacks, which finish it.
                        getAccessToken(code);// 授权成功，页面在获取用户信息后关闭
                        return;
                }
                sendBroadcast(new Intent("action_wx_bind_fail"));
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                // errCode 0 is ERR_OK.
                if (baseResp.errCode!=0){// 分享失败
                    sendBroadcast(new Intent("action_wx_share_fail"));
                    LogUtils.log("分享失败");
                }else {
                    LogUtils.log("分享成功");
                    Intent intent = new Intent("action_wx_share");
                    sendBroadcast(intent);
                }
                break;
            default:
                // Other response types return without broadcasting or finishing.
                return;
        }
        finish();
    }
    /**
     * 获取AccessToken
     * @param code
     */

    private void getAccessToken(String code) {
        final String accessTokenUrl = getCodeRequestUrl(code);
        // Posts an empty form body. The "code" tag lets parseJSONWithGSON cancel this request
        // group.
        okhttpManager.postForm(accessTokenUrl, "", new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                parseJSONWithGSON(response); }
            @Override
            public void onError(String error) {
                Intent intent = new Intent("action_wx_bind_fail");
                intent.putExtra("msg", error);
                // Broadcasts failure with the error text in the msg extra, then closes.
                sendBroadcast(intent); super.onError(error); finish(); }
        }, "code");
    }

    /***
     * 拼装url链接
     * @param code
     * @return
     */
    private String getCodeRequestUrl(String code) {
        // Each value is URL-encoded before insertion. replace swaps every occurrence, and the
        // template's only uppercase CODE is the code= value, because grant_type's
        // authorization_code is lowercase.
        String url = mGetCodeRequest.replace("APPID",
                urlEncodeUTF8("YOUR_WX_APP_ID"));
        url = url.replace("SECRET",
                urlEncodeUTF8("YOUR_WX_APP_SECRET"));
        url = url.replace("CODE", urlEncodeUTF8(code));
        return url;
    }

    /**
     * 把AccessToken和openid解析出来
     */
    private void parseJSONWithGSON(String response) {
        JSONObject jsonObject = null;
        try {
            Gson gson = new Gson();
            // Gson is used only to read errcode. The token fields are read from the JSONObject.
            WeiXinBean wx = gson.fromJson(response, WeiXinBean.class);
            jsonObject = new JSONObject(response);
            // An absent or empty errcode counts as success.
            if (TextUtils.isEmpty(wx.getErrcode())) {/** 没有错误码时才继续获取用户信息 **/
                // get throws JSONException if access_token or openid is missing. The catch below
                // turns that into a fail broadcast.
                String userUrl = getUserInfoUrl(jsonObject.get("access_token").toString(), jsonObject.get("openid").toString());
                getUserInfo(userUrl);
            } else {/** 有错误码时广播授权失败 **/
                sendBroadcast(new Intent("action_wx_bind_fail")); finish();
            }
        } catch (Exception e) {e.printStackTrace();
            sendBroadcast(new Intent("action_wx_bind_fail")); finish();
        }
        // Cancels the "code" request group whether parsing succeeded or failed.
        if (okhttpManager != null) {okhttpManager.cancelRequests("code");
        }
    }

    /**
     * 拼装获取用户信息的url链接
     * @param
     * @return
     */
    private String getUserInfoUrl(String accessToken, String openId) {
        String url = mGetUserInfo.replace("ACCESS_TOKEN", urlEncodeUTF8(accessToken));
        url = url.replace("OPENID", urlEncodeUTF8(openId));
        return url;
    }
    /**
     * 获取用户信息
     *
     * @param userUrl
     */
    private void getUserInfo(String userUrl) {
        // Same empty-body POST as the token step, tagged "user" so parseJSONUser can cancel it.
        okhttpManager.postForm(userUrl, "", new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log("getUserInfo" + response);
                parseJSONUser(response);
                // The raw profile JSON is saved after parseJSONUser has already broadcast success
                // and called finish.
                SharedPreferencesUtils.saveString(WxAuthActivity.this, "wx_data", response);
            }
            @Override
            public void onError(String error) {
                Intent intent = new Intent("action_wx_bind_fail");
                intent.putExtra("msg", error);
                sendBroadcast(intent); super.onError(error); finish(); }
        }, "user");
    }

    /***
     * 解析用户信息
     */
    private void parseJSONUser(String response) {/**广播微信授权结果**/
        // Ignores the profile content. Success is broadcast as soon as a response arrives.
        Intent intent = new Intent("action_wx_bind");
        sendBroadcast(intent);
        /**取消请求**/
        if (okhttpManager != null) {okhttpManager.cancelRequests("user"); }
        finish();
    }
    /**
     * 对中文参数进行转码
     *
     * @param str 传递的参数
     * @return 转码后的结果
     */
    private String urlEncodeUTF8(String str) {
        // If encoding throws, including on a null input, the input is returned unchanged.
        String result = str;
        try { result = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {e.printStackTrace(); }
        return result;
    }
}
