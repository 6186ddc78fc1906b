/*
 * Bridges the Cocos JavaScript game and native services: script calls these static methods, which
 * forward to YTBusiSdk, Umeng or the splash view and return plain values directly. Asynchronous
 * results go back by building a fly.native.responseSession(...) expression, escaping every string
 * argument with escapeJs, and evaluating it on the game thread through CallJs. The first argument
 * of each response is a session id. Login, reward-ad and splash ids come from static fields that
 * script must fill through initLoginCallback and initAdCallback beforehand, or they stay 0.
 * Withdraw and bind take their id per call. Every SDK call uses the activity that onCreate stores
 * statically, so calls made before onCreate pass null.
 */
package com.sollavio.little.cook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.peldevo.core.FlyNative;
import com.peldevo.core.utils.LogUtils;
import com.peldevo.core.view.splash.SplashView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.LoginCallback;
import com.sollavio.ytBUIS.callback.WxBindCallback;
import com.sollavio.ytBUIS.callback.WithDrawCallback;
import com.sollavio.ytBUIS.callback.RewardCallback;

public class GameActivity extends AppActivity {

    private static String TAG = "GameActivity";
    /**
     * The most recently created GameActivity, set in onCreate and shared by every static bridge
     * method.
     */
    private static Activity activity;
    /**
     * Session ids passed back as the first responseSession argument so script can route each
     * callback. Each one defaults to 0 until the matching init method runs.
     */
    private static int mLoginSuccessSession;
    private static int mLoginFailSession;
    private static int mRewardAdErrorSession;
    private static int mRewardAdShowSession;
    private static int mRewardAdCloseSession;
    private static int mRewardAdSkippedSession;
    private static int mRewardAdVerifySession;
    private static int mSplashSession;

    /**
     * Posts to the Cocos game thread before evaluating, so it may be called from whatever thread
     * an SDK callback uses. str must already be a complete JS expression with its string arguments
     * escaped.
     */
    public static void CallJs(final String str) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "CallToJs: " + str);
                CocosJavascriptJavaBridge.evalString(str);
            }
        });
    }

    private static String escapeJs(String value) {
        // String.valueOf turns a null argument into the text null instead of throwing.
        String text = String.valueOf(value);
        // 16 extra chars of headroom for escape sequences; the builder still grows if more are
        // needed.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Must run before login, whose callbacks read these ids.
     */
    public static void initLoginCallback(int loginSuccessSession, int loginFailSession) {
        mLoginSuccessSession = loginSuccessSession;
        mLoginFailSession = loginFailSession;
    }

    /**
     * Stores ids for the five reward-ad outcomes plus the splash-finished event. Call it before
     * showRewardVideo or showSplash.
     */
    public static void initAdCallback(int rewardAdErrorSession, int rewardAdShowSession, int rewardAdCloseSession,
                                      int rewardAdSkippedSession, int rewardAdVerifySession,int splashSession) {
        mRewardAdErrorSession = rewardAdErrorSession;
        mRewardAdShowSession = rewardAdShowSession;
        mRewardAdCloseSession = rewardAdCloseSession;
        mRewardAdSkippedSession = rewardAdSkippedSession;
        mRewardAdVerifySession = rewardAdVerifySession;
        mSplashSession = splashSession;
    }

    public static void showSplash() {
        Log.d(TAG, "GameActivity.showSplash");
        // When the splash hands over to the main screen, script receives only the splash session
        // id, with no further arguments.
        YTBusiSdk.playSplashCook(activity, new SplashToMainInf() {
            @Override
            public void toMain() {
                Log.d(TAG, "开屏播放成功");
                CallJs(String.format("fly.native.responseSession(%d)",
                        mSplashSession
                ));
            }
        });
    }
    public static void hideSplashView() {
        // Hides the splash drawable installed in onCreate.
        SplashView.hideSplash(activity);
    }

    /**
     * 从SDK中获取渠道号jsapi
     */
    public static String getChannel() {
        Log.d(TAG, "GameActivity.getChannel");
        // Returned synchronously to the script caller.
        return YTBusiSdk.getChannelApp(activity);
    }

    /**
     * 登陆SDKjsapi
     */
    public static void login() {
        Log.d(TAG, "GameActivity.login");
        // Failure sends (fail id, message). Success sends (success id, userId, isFirst, isOpen,
        // groupId).
        YTBusiSdk.LoginInfo(activity, new LoginCallback() {
            @Override
            public void onFailure(String msg) {
                LogUtils.d(TAG, "SDK登陆失败:" + msg);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                        mLoginFailSession, escapeJs(msg)
                        ));
            }

            @Override
            public void onSuccess(String userId, String isFirst, String isOpen, String groupId) {
                LogUtils.d("ddddddd"," userinfoId: " + userId +
                        " isFirst: " + isFirst +
                        " isOpen: " + isOpen +
                        " groupId: "+groupId);
                LogUtils.d(TAG,String.format("SDK登陆成功: 用户ID-%s 首次登陆-%s 开屏规则-%s 用户分组-%s",userId,isFirst,isOpen,groupId));
                // All four values arrive in script as quoted strings, so script must convert
                // isFirst and isOpen itself.
                CallJs(String.format("fly.native.responseSession(%d, '%s', '%s', '%s', '%s')",
                        mLoginSuccessSession, escapeJs(userId), escapeJs(isFirst), escapeJs(isOpen), escapeJs(groupId)));
            }
        });
    }

    /**
     * 从sdk中获取userid jsapi
     */
    public static String getUserId() {
        Log.d(TAG, "GameActivity.getUserId");
        return YTBusiSdk.getUserInfoId();
    }

    /**
     * 展示banner广告 jsapi
     */
    public static void showBanner() {
        Log.d(TAG, "GameActivity.showBanner");
        YTBusiSdk.playNativeExpress(activity);
    }

    /**
     * 隐藏banner广告 jsapi
     */
    public static void hideBanner() {
        Log.d(TAG, "GameActivity.hideBanner");
        YTBusiSdk.playNativeExpressClose(activity);
    }

    /**
     * 展示插屏广告 jsapi
     */
    public static void showInterstitial() {
        Log.d(TAG, "GameActivity.showInterstitial");
        YTBusiSdk.playInsertScreen(activity);
    }

    /**
     * 判断是否是新用户 jsapi
     */
    public static boolean isTiro() {
        Log.d(TAG, "GameActivity.isTiro: ");
        return YTBusiSdk.isNewUser(activity);
    }

    /**
     * 分享 jsapi
     */
    public static void share(String type) {
        Log.d(TAG, "GameActivity.wxShare");
        YTBusiSdk.getWxShared(activity, type);
    }

    /**
     * 展示激励视屏广告 jsapi
     */
    public static void showRewardVideo(String userId, String propId) {
        Log.d(TAG, "GameActivity.showRewardVideo");
        // Each of the five callbacks reports its own stored session id plus the SDK message as one
        // escaped string, e.g. a close yields responseSession(closeId, 'msg').
        YTBusiSdk.playfromRewardVideo(activity, userId, propId, new RewardCallback() {
            @Override
            public void onLoadFail(String msg) {
                LogUtils.d(TAG, "广告加载失败: " + msg);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                       mRewardAdErrorSession, escapeJs(msg)));
            }

            @Override
            public void onShow(String msg) {
                LogUtils.d(TAG, "展示回调: " + msg);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                       mRewardAdShowSession, escapeJs(msg)));
            }

            @Override
            public void onClose(String msg) {
                LogUtils.d(TAG, "关闭回调: " + msg);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                        mRewardAdCloseSession, escapeJs(msg)));
            }

            @Override
            public void onSkip(String s) {
                LogUtils.d(TAG, "跳过回调: "+s);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                        mRewardAdSkippedSession, escapeJs(s)));
            }

            @Override
            public void onReward(String s ) {
                LogUtils.d(TAG, "奖励回调: "+s);
                CallJs(String.format("fly.native.responseSession(%d, '%s')",
                        mRewardAdVerifySession, escapeJs(s)));
            }
        });
    }

    /**
     * 微信提现
     */
    public static void wxWithdraw(final String withdrawId, final String type, final int session) {
        LogUtils.d(TAG, "wxWithdraw: withdrawId: " + withdrawId +" seesion: "+session);
        // The caller's session id is used rather than a stored one, so separate withdraw requests
        // can be told apart. The reply is (session, true|false, message).
        YTBusiSdk.getGameWithDraw(withdrawId, type, new WithDrawCallback() {
            @Override
            public void onSuccess(String msg) {
                CallJs(String.format("fly.native.responseSession(%d, true, '%s')",
                        session, escapeJs(msg)));
            }

            @Override
            public void onFail(String msg) {
                CallJs(String.format("fly.native.responseSession(%d, false, '%s')",
                        session, escapeJs(msg)));
            }
        });
    }

    /**
     * 微信绑定
     */
    public static void bindWx(final int session) {
        LogUtils.d(TAG, "bindWx session:" + session);
        // Same reply shape as wxWithdraw: (session, true|false, message).
        YTBusiSdk.getWxBind(new WxBindCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d(TAG, "微信绑定成功" + s);
                CallJs(String.format("fly.native.responseSession(%d, true, '%s')",
                        session, escapeJs(s)));
            }

            @Override
            public void onFail(String s) {
                LogUtils.d(TAG, "微信绑定失败" + s);
                CallJs(String.format("fly.native.responseSession(%d, false, '%s')",
                        session, escapeJs(s)));
            }
        });

    }

    /**
     * 判断是否绑定微信
     */
    public static boolean isBindWX() {
        LogUtils.d(TAG, "isBindWX");
        // Answer comes straight from the SDK, not from any bindWx result cached here.
        return YTBusiSdk.isWXBind();
    }

    /**
     * 上报用户数据
     */
    public static void reportEvent(String eventId) {
        Log.d(TAG, "GameActivity.reportEvent: " + eventId);
        YTBusiSdk.eventRidPost(activity, eventId);
    }

    /**
     * 上报友盟数据
     */
    public static void reportUmEvent(String page, String eventId) {
        // An empty page reports nothing. An empty eventId reports page alone as the Umeng event
        // id. Otherwise eventId goes as the label of event page.
        if(TextUtils.isEmpty(page)) return;
        if(TextUtils.isEmpty(eventId)){
            MobclickAgent.onEvent(activity, page);
        }else {
            MobclickAgent.onEvent(activity, page,eventId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the splash image using this directly, so it does not depend on the static
        // activity field set next.
        SplashView.initDrawableSplash(this, R.drawable.splash_slogan_with_bg);
        // Published before initialize so later bridge calls reach this instance. A newer instance
        // replaces it.
        activity = this;
        initialize();
    }

    private void initialize() {
        // Must run first, because the next two lines read FlyNative's debug and release flags to
        // set Umeng logging and encryption.
        FlyNative.init(this);
        UMConfigure.setLogEnabled(FlyNative.isDebug());
        UMConfigure.setEncryptEnabled(FlyNative.isRelease());
        // Application.onCreate runs earlier and, through initSdk, passes true here; this call
        // passes false once the activity is created.
        UMConfigure.setProcessEvent(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page and session tracking needs onResume and onPause kept in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
