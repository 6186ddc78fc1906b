/*
 * Singleton wrapping the WeChat Open SDK. registerWx creates and registers the API object and a
 * broadcast receiver. wxLogin starts an authorization request, and wxShare and wxSharePg send a
 * webpage link or a rendered image card. Results arrive as broadcasts with the four ACTION_
 * actions, which mReceiver turns into calls on the stored WxCallBackInf and on WXAuthRequest.
 * registerWx must run before any other method, since it sets curIwxapi and mContext, and Ondestory
 * unregisters the receiver through that same context.
 */
package com.sollavio.unity.sdk.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.model.WxBindResult;
import com.sollavio.unity.sdk.unitybridge.YTCallBackJson;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.GetBitmapAsyTask;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.ytinf.WxCallBackInf;

import org.json.JSONException;
import org.json.JSONObject;

public class WxHandler {

    private Context mContext;
    private IWXAPI curIwxapi;
    /**
     * Default target is a chat session; only wxSharePg with type "1" posts to the timeline
     * instead.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;
    /**
     * Set by wxLogin and read by the receiver, so only the latest login's callback receives
     * results.
     */
    public WxCallBackInf mCallback;
    public static WxHandler wxHandler;


    public static final String ACTION_WX_BIND = "action_wx_bind";
    public static final String ACTION_WX_BIND_FAIL = "action_wx_bind_fail";
    public static final String ACTION_WX_SHARE = "action_wx_share";
    public static final String ACTION_WX_SHARE_FAIL = "action_wx_share_fail";

    /**
     * The whole check runs under the lock, so every call synchronizes.
     */
    public static WxHandler getInstance() {
        synchronized (WxHandler.class) {
            if (wxHandler == null) {
                wxHandler = new WxHandler();
            }
            return wxHandler;
        }
    }

    public IWXAPI registerWx(Context app) {
        // Holding the application context keeps the singleton and its receiver from referencing an
        // Activity.
        mContext = app.getApplicationContext();
        // The API object is created and registered with the app id only on the first call; later
        // calls reuse it.
        if (curIwxapi == null) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
            wxapi.registerApp("YOUR_WX_APP_ID");
            this.curIwxapi = wxapi;
        }


        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ACTION_WX_BIND);
        mIntentFilter.addAction(ACTION_WX_BIND_FAIL);
        mIntentFilter.addAction(ACTION_WX_SHARE_FAIL);
        mIntentFilter.addAction(ACTION_WX_SHARE);
        // The receiver-export flag exists from API 33. RECEIVER_NOT_EXPORTED means broadcasts from
        // other apps are not delivered to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, mIntentFilter);
        }
        return curIwxapi;

    }

    /**
     * Same as wxLogin.
     */
    public void wxLoginWithdraw(WxCallBackInf wxCallBackInf){
        wxLogin(wxCallBackInf);
    }

    public void wxLogin(WxCallBackInf callback) {
        // Stored even when WeChat is missing; in that case only a toast is shown and the callback
        // is never invoked.
        mCallback = callback;
        // 需要已安装微信且支持的API版本不低于0x22000001
        if (curIwxapi.isWXAppInstalled() && curIwxapi.getWXAppSupportAPI() >= 570425345) {
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for the user's profile, and state is the fixed value
            // "none".
            req.scope = "snsapi_userinfo";
            req.state = "none";
            curIwxapi.sendReq(req);
        } else {
            TToast.show(mContext, "请安装微信客户端");
        }
    }

    public void wxShare() {

        WXWebpageObject webpageObject = new WXWebpageObject();
        // The link carries the app id and the stored user_info_id, which is empty before a
        // successful bind.
        webpageObject.webpageUrl = "https://share-host.example/jupyter_share/game001_share/index.html#/?app_id=" + Constants.APP_ID + "&user_info_id=" + SharedPreferencesUtils.getString(mContext, "user_info_id", "");
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "一起种果树，全民来浇水！";
        msg.description = "你的水滴准备好了吗？";
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_logo);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // The full-size logo is recycled right after scaling, since only the 150x150 thumbnail is
        // sent.
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        curIwxapi.sendReq(req);
    }

    /**
     * type "1" shares the card to the timeline, any other value to a chat. Nothing happens when no
     * profile is stored under "wx_data".
     */
    public void wxSharePg(Activity activity, String type) {
        View view = activity.getLayoutInflater().inflate(R.layout.share_view, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_app_icon);
        final ImageView qero = (ImageView) view.findViewById(R.id.iv_qero);
        final TextView wxName = (TextView) view.findViewById(R.id.tv_wxname);
        final TextView appName = (TextView) view.findViewById(R.id.tv_appname);
        if (!SharedPreferencesUtils.getString(activity, "wx_data", "").equals("")) {
            try {
                final JSONObject jsondata = new JSONObject(SharedPreferencesUtils.getString(activity, "wx_data", ""));
                // The avatar is loaded first; the card is assembled and sent only in
                // onBitmapLoaded, on the main thread.
                GetBitmapAsyTask getBitmapAsyTask = new GetBitmapAsyTask(activity, jsondata.get("headimgurl").toString());
                GetBitmapAsyTask.bitListener o = new GetBitmapAsyTask.bitListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap s) {
                        imageView.setImageBitmap(s);
                        try {
                            wxName.setText("Hi,我是" + jsondata.get("nickname").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String app = "快来<font color='red'>《" + Constants.APP_NAME + "》</font><br>和我一起赚钱吧！";
                        appName.setText(Html.fromHtml(app));
                        // QR code of the download link, 800 by 800, black on white.
                        qero.setImageBitmap(Util.createQRCodeBitmap(Constants.DOWNLOAD, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
                        // The inflated view is never added to a window; the helper turns it into
                        // the bitmap that becomes the shared image.
                        Bitmap bmp = Util.createUnShowBitmapFromLayout(activity, view);
                        WXImageObject imgObj = new WXImageObject(bmp);
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imgObj;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("img");
                        req.message = msg;

                        if (type.equals("1")) {
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        } else {
                            req.scene = mTargetScene;
                        }
                        curIwxapi.sendReq(req);
                    }
                };
                getBitmapAsyTask.setListener(o);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE)
                    getBitmapAsyTask.execute();
            } catch (JSONException e) {
                TToast.show(activity, "图片加载失败");
                e.printStackTrace();
            }
        }
    }

    private static String buildTransaction(final String type) {
        // A type prefix plus the current millisecond count, for example "img" followed by the
        // digits, gives each request its own transaction id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public IWXAPI getIWXAPI() {
        return curIwxapi;
    }

    public void sendWxBindResultBridge(WxBindResult result) {
        try {
            // Code 0 is success; any other code sends its message after "WXBIND_ERROR:".
            if (result.code == 0) {
                UnityNative.OnEvent("WXBIND_SUCCESS");
            } else {
                UnityNative.OnEvent("WXBIND_ERROR:" + result.msg);
            }

        } catch (Exception xcpt) {
            // Any exception, such as a null result, is reported as its own event.
            UnityNative.OnEvent("WXBIND_CALLBACK_EXCEPTION");
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // On bind, the profile stored under "wx_data" goes to the callback as a
                // "wx_success" payload, then WXData submits it to the server.
                if (ACTION_WX_BIND.equals(intent.getAction())) {
                    LogUtils.log("...====" + SharedPreferencesUtils.getString(context, "wx_data", ""));
                    JSONObject jsondata = new JSONObject(SharedPreferencesUtils.getString(context, "wx_data", ""));
                    JSONObject userObject = new JSONObject();
                    userObject.put("wx_open_id", jsondata.get("openid").toString());
                    userObject.put("wx_nickname", jsondata.get("nickname").toString());
                    userObject.put("wx_img_path", jsondata.get("headimgurl").toString());
                    if (mCallback != null) {
                        mCallback.onWxBindSuccess(YTCallBackJson.getInstance().toCUinty("wx_success",userObject));
                    }
                    WXAuthRequest.getInstance().WXData(context);
                } else if (ACTION_WX_BIND_FAIL.equals(intent.getAction())) {
                    // The failure is forwarded to WXAuthRequest only when a callback is set.
                    if (mCallback != null) {
                        mCallback.onWxBindError(YTCallBackJson.getInstance().toCUinty("wx_fail",""));
                        WXAuthRequest.getInstance().WXFailData(context);
                    }
                } else if (ACTION_WX_SHARE.equals(intent.getAction())) {
                    WXAuthRequest.getInstance().wxShare(context);
                } else if (ACTION_WX_SHARE_FAIL.equals(intent.getAction())) {
                    WXAuthRequest.getInstance().wxShareFail();
                }
            } catch (Exception xcpt) {
                // During a bind, any exception such as missing or invalid "wx_data" is treated as
                // a bind failure. Exceptions for other actions are dropped.
                if (mCallback != null && ACTION_WX_BIND.equals(intent.getAction())) {
                    mCallback.onWxBindError(YTCallBackJson.getInstance().toCUinty("wx_fail",""));
                    WXAuthRequest.getInstance().WXFailData(context);
                }
            }
        }
    };

    public void Ondestory() {
        // mReceiver is set at construction and never reassigned, so this check always passes. The
        // call relies on mContext from registerWx.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
