/*
 * Acts as the WeChat app itself: sendReq records the request and builds the answer, which reaches
 * the app's WXEntryActivity, where handleIntent turns the extras back into a response; the real
 * SDK passes the request to the installed WeChat instead.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.security.SecureRandom;

import stub.StandIn;

/**
 * Stand-in for the WeChat app behind the OpenSDK's IWXAPI (not the real SDK). It answers a request by
 * starting the app's own <package>.wxapi.WXEntryActivity with the answer in the extras below.
 * Installed unless the system property stub.wechat.installed is "false".
 * Auth codes are "code-" + 32 lower-case hex digits, so the stand-in web server can check them.
 */
class StandInWXAPI implements IWXAPI {
    static final String WHO = "wechat";
    static final String EXTRA_TYPE = "stub.wechat.type";
    static final String EXTRA_ERR_CODE = "stub.wechat.errCode";
    static final String EXTRA_TRANSACTION = "stub.wechat.transaction";
    static final String EXTRA_CODE = "stub.wechat.code";
    static final String EXTRA_STATE = "stub.wechat.state";

    private static final SecureRandom random = new SecureRandom();

    private final Context context;
    private String appId;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        StandIn.record(WHO, "register " + appId);
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Read from a system property on each call, not from whether WeChat is really installed.
        return !"false".equals(System.getProperty("stub.wechat.installed"));
    }

    @Override
    public int getWXAppSupportAPI() {
        // A fixed value when installed, where the real SDK reports what the installed WeChat
        // supports.
        return isWXAppInstalled() ? 0x28000000 : 0;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        final Intent answer = new Intent();
        String what;
        if (req instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) req;
            what = "auth " + auth.scope;
            answer.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
            answer.putExtra(EXTRA_CODE, newCode());
            answer.putExtra(EXTRA_STATE, auth.state);
        } else if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req share = (SendMessageToWX.Req) req;
            String scene = share.scene == SendMessageToWX.Req.WXSceneSession ? "session"
                    : share.scene == SendMessageToWX.Req.WXSceneTimeline ? "timeline" : "scene " + share.scene;
            Object media = share.message == null ? null : share.message.mediaObject;
            if (media instanceof WXImageObject && ((WXImageObject) media).getBitmap() != null) {
                Bitmap bitmap = ((WXImageObject) media).getBitmap();
                what = "share image " + scene + " " + bitmap.getWidth() + "x" + bitmap.getHeight();
            } else {
                StandIn.record(WHO, "share rejected " + scene + ": no image in the message");
                return false;
            }
            answer.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        } else {
            StandIn.record(WHO, "rejected " + (req == null ? "null" : req.getClass().getSimpleName()));
            return false;
        }
        if (!isWXAppInstalled()) {
            StandIn.record(WHO, what + " (not installed)");
            return false;
        }
        StandIn.record(WHO, what);
        // Always ERR_OK: the user never cancels or denies here.
        answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        String pkg = context.getPackageName();
        answer.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(answer));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        BaseResp resp;
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.code = intent.getStringExtra(EXTRA_CODE);
            auth.state = intent.getStringExtra(EXTRA_STATE);
            resp = auth;
        } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            resp = new BaseResp(type);
        } else {
            return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }

    private static String newCode() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder code = new StringBuilder("code-");
        for (byte b : bytes) {
            code.append(String.format("%02x", b & 0xff));
        }
        return code.toString();
    }
}
