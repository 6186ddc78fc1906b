/*
 * Wraps the WeChat open SDK: it registers the app, starts the user-info login and sends a rendered
 * invitation image. It also listens for four broadcast actions that report bind and share results.
 * register must run first, because it creates api, stores the application context and registers
 * the receiver that startLogin and shareImage rely on. On a bind broadcast the receiver tells the
 * stored WxBindCallback at once from the cached wx_data, then hands the server bind to
 * WechatAccount. Share broadcasts also go to WechatAccount.
 */
package com.sollavio.unity.sdk.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.Util;
import com.sollavio.unity.sdk.view.GetBitmapAsyTask;
import com.sollavio.ytBUIS.Constants;
import com.sollavio.ytBUIS.callback.WxBindCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatApi {

    /**
     * Created under the class lock by getInstance; all callers share api, context and listener
     * through this one object.
     */
    public static WechatApi instance;

    private Context context;
    private IWXAPI api;
    /**
     * Scene used by shareImage when type is not "1": a chat session.
     */
    private int shareScene = SendMessageToWX.Req.WXSceneSession;


    /**
     * Set by startLogin and kept afterwards; the receiver reports bind results to whichever
     * callback was set last, and the bind branch reports nothing while it is null.
     */
    public WxBindCallback listener;


    public static WechatApi getInstance() {
        synchronized (WechatApi.class) {
            if (instance == null) {
                instance = new WechatApi();
            }
            return instance;
        }
    }

    /**
     * The ternary binds before the concatenation, so a null type gives only the millisecond clock,
     * and "img" at clock 1234 gives "img1234".
     */
    private static String makeTransactionId(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    public IWXAPI register(Context context) {
        // Only the application context is stored, so the kept reference does not hold on to the
        // calling activity.
        this.context = context.getApplicationContext();
        // api is created and the app id registered only on the first call; later calls reuse it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this.context,
                    "YOUR_WX_APP_ID", true);
            api.registerApp("YOUR_WX_APP_ID");
        }

        // onReceive handles only these four actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_wx_bind");
        filter.addAction("action_wx_bind_fail");
        filter.addAction("action_wx_share_fail");
        filter.addAction("action_wx_share");

        this.context.registerReceiver(receiver, filter);
        return api;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // The success callback is built from the locally cached profile, so the listener
                // hears wx_success before bindWechat even sends the server request.
                if ("action_wx_bind".equals(intent.getAction())) {
                    LogUtils.log("...====" + SharedPreferencesUtils.getString(context, "wx_data", ""));
                    JSONObject userInfo = new JSONObject(SharedPreferencesUtils.getString(context, "wx_data", ""));
                    JSONObject jsonObject = new JSONObject();
                    // Missing wx_data or a missing openid, nickname or headimgurl throws before
                    // bindWechat is reached; if a listener is set, the catch at the end turns that
                    // into wx_fail for it plus a wx_fail event.
                    jsonObject.put("wx_open_id", userInfo.get("openid").toString());
                    jsonObject.put("wx_nickname", userInfo.get("nickname").toString());
                    jsonObject.put("wx_img_path", userInfo.get("headimgurl").toString());
                    if (listener != null) {
                        listener.onSuccess(AdEventBuilder.getInstance().toMessage("wx_success", jsonObject));
                    }
                    WechatAccount.getInstance().bindWechat(context);

                } else if ("action_wx_bind_fail".equals(intent.getAction())) {
                    // The fail event is emitted only when a listener is set.
                    if (listener != null) {
                        listener.onFail(AdEventBuilder.getInstance().toMessage("wx_fail", ""));
                        WechatAccount.getInstance().onWxFail(context);
                    }
                } else if ("action_wx_share".equals(intent.getAction())) {
                    WechatAccount.getInstance().share(context);
                } else if ("action_wx_share_fail".equals(intent.getAction())) {
                    WechatAccount.getInstance().onShareFail();
                }
            } catch (Exception e) {
                // Only failures in the bind branch are reported; exceptions from the share
                // branches are dropped.
                if (listener != null && "action_wx_bind".equals(intent.getAction())) {
                    listener.onFail(AdEventBuilder.getInstance().toMessage("wx_fail", ""));
                    WechatAccount.getInstance().onWxFail(context);
                }
            }
        }
    };

    public void shareImage(final Activity activity, final String type) {
        // The layout is inflated without a parent and never shown; it is filled and rendered into
        // a bitmap only after the avatar download finishes.
        View view = activity.getLayoutInflater().inflate(R.layout.share_view, null);
        final ImageView ivAppIcon = view.findViewById(R.id.iv_app_icon);
        final ImageView ivQrCode = view.findViewById(R.id.iv_qero);
        final TextView tvWxName = view.findViewById(R.id.tv_wxname);
        final TextView tvAppName = view.findViewById(R.id.tv_appname);
        // Without cached wx_data nothing is shared and the user sees nothing.
        if (!SharedPreferencesUtils.getString(activity, "wx_data", "").equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(SharedPreferencesUtils.getString(activity, "wx_data", ""));

                // A missing headimgurl throws here and ends in the toast in the catch below, and
                // the task is not started.
                GetBitmapAsyTask task = new GetBitmapAsyTask(activity, jsonObject.get("headimgurl").toString());
                task.setListener(new GetBitmapAsyTask.bitListener() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                ivAppIcon.setImageBitmap(bitmap);
                                try {
                                    tvWxName.setText("Hi,我是" + jsonObject.get("nickname").toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String appName = "快来<font color='red'>《" + Constants.APP_NAME + "》</font><br>和我一起赚钱吧！";
                                tvAppName.setText(Html.fromHtml(appName));
                                // Encodes Constants.DOWNLOAD as an 800 by 800 QR bitmap in black
                                // on white.
                                ivQrCode.setImageBitmap(Util.createQRCodeBitmap(Constants.DOWNLOAD, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE));
                                // Rendering happens only after the avatar, name, app text and QR
                                // code are set, so the shared image contains all of them.
                                Bitmap shareBitmap = Util.createUnShowBitmapFromLayout(activity, view);
                                WXImageObject imgObj = new WXImageObject(shareBitmap);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imgObj;
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = makeTransactionId("img");
                                req.message = msg;
                                // "1" shares to Moments, anything else to a chat
                                req.scene = type.equals("1") ? SendMessageToWX.Req.WXSceneTimeline : shareScene;
                                api.sendReq(req);
                            }

                        });
                // This check holds on every device from API level 3 up, so the task always runs on
                // current devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    task.execute();
                }
            } catch (JSONException e) {
                TToast.show(activity, "图片加载失败");
                e.printStackTrace();
            }
        }
    }

    public void login(WxBindCallback wxBindCallback) {
        startLogin(wxBindCallback);
    }

    public void startLogin(WxBindCallback wxBindCallback) {
        // The callback is stored before the install check, so it stays set even when no request is
        // sent.
        listener = wxBindCallback;
        // Requires register to have run first, because api and context are null before it. The
        // request is sent only when the client app is installed and reports a supported API level
        // of at least this value; otherwise a toast asks the user to install it.
        if (api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= 570425345) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests access to the user's profile; state is the fixed text none.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            api.sendReq(req);
        } else {
            TToast.show(context, "请安装微信客户端");
        }
    }

}
