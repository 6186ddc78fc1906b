package com.sollavio.unity.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sollavio.little.cook.GameActivity;
import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    /** WechatApi keeps the IWXAPI made for the JVM's first application (the app has one a process). */
    @Before
    public void wechatOfThisApplication() throws Exception {
        Field api = WechatApi.class.getDeclaredField("api");
        api.setAccessible(true);
        // Reflection is needed because the field is private; the new value replaces whatever an
        // earlier test's application left there.
        api.set(WechatApi.getInstance(), WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "YOUR_WX_APP_ID"));
    }

    private static void startAndLogin() throws Exception {
        GameBridge.start();
        GameBridge.run("initLoginCallback 1 2");
        GameBridge.run("login");
        // Clears the records made during start and login, so each test's assertions see only its
        // own calls.
        StandIn.clear();
    }

    private static long served(String line) throws Exception {
        return GameBridge.served().stream().filter(line::equals).count();
    }

    @Test
    public void bindWxAnswersTheGameWithTheWechatUserAndBindsOnTheServer() throws Exception {
        startAndLogin();
        long binds = served("30009 0");
        assertEquals(false, GameBridge.call("isBindWX"));

        GameBridge.run("bindWx 7");

        List<String> js = StandIn.of("js");
        assertEquals(js.toString(), 1, js.size());
        // The recorded JS line carries backslash-escaped quotes, and unescaping them lets the JSON
        // be matched literally.
        String answer = js.get(0).replace("\\\"", "\"");
        String openId = SharedPreferencesUtils.getString(RuntimeEnvironment.getApplication(), "wx_open_id", "");
        assertTrue(answer, answer.startsWith("fly.native.responseSession(7, true, '{\"type\":\"wx_success\""));
        assertTrue(answer, answer.contains("\"wx_open_id\":\"" + openId + "\",\"wx_nickname\":\"小厨师\","
                + "\"wx_img_path\":\"https://thirdwx.qlogo.cn/"));
        // There must be exactly one more type 30009 request with code 0 than before the bind.
        assertEquals(binds + 1, served("30009 0"));
        assertEquals(true, GameBridge.call("isBindWX"));
        assertTrue(YTBusiSdk.getUserInfo().contains("\"wx_nickname\":\"小厨师\""));
    }

    @Test
    public void shareSendsTheImageToMomentsOrAChatOnlyAfterABind() throws Exception {
        startAndLogin();
        // Sharing before any bind must not reach WeChat at all.
        GameBridge.run("share 1");
        assertEquals(Collections.emptyList(), StandIn.of("wechat"));
        GameBridge.run("bindWx 7");
        long shares = served("10027 0");

        shareAndWait("1", "timeline");
        shareAndWait("0", "session");

        assertEquals(shares + 2, served("10027 0"));
    }

    private static void shareAndWait(String type, String scene) throws Exception {
        GameBridge.run("share " + type);
        List<String> wechat = StandIn.of("wechat");
        // The latest WeChat record must name the scene, followed by the image's size as two
        // numbers joined by x.
        assertTrue(wechat.toString(), wechat.get(wechat.size() - 1).matches("share image " + scene + " \\d+x\\d+"));
        assertTrue(StandIn.of("glide").get(0).startsWith("load https://thirdwx.qlogo.cn/"));
        StandIn.clear();
    }

    private static String fail(int session) {
        return "fly.native.responseSession(" + session + ", false, '{\\\"type\\\":\\\"wx_fail\\\",\\\"jsonData\\\":\\\"\\\"}')";
    }

    /** Without WeChat a toast; any other failed bind answers its session with a fail and closes WeChat's answer page. */
    @Test
    public void bindWithoutWechatOrWithFailingCallsBindsNothing() throws Exception {
        startAndLogin();
        long binds = served("30009 0");
        System.setProperty("stub.wechat.installed", "false");
        try {
            GameBridge.run("bindWx 7");
        } finally {
            System.clearProperty("stub.wechat.installed");
        }
        assertEquals(Collections.singletonList("请安装微信客户端"), GameBridge.newToasts());
        assertEquals(Collections.emptyList(), StandIn.of("js"));

        Application app = RuntimeEnvironment.getApplication();
        Intent answer;
        System.setProperty("stub.server.fail", "sns/userinfo");
        try {
            // This call is made without settling. Idling the looper once lets WeChat's answer
            // activity be requested, and peeking copies its intent without consuming it, so settle
            // still launches it and the copy can be replayed later.
            GameBridge.call("bindWx 8");
            shadowOf(Looper.getMainLooper()).idle();
            answer = new Intent(shadowOf(app).peekNextStartedActivity());
            GameBridge.settle();
        } finally {
            System.clearProperty("stub.server.fail");
        }
        assertEquals(Collections.singletonList(fail(8)), StandIn.of("js"));

        // WeChat hands the same answer again: its code is used, the token answer has an errcode: a fail again
        app.startActivity(answer);
        GameBridge.settle();
        System.setProperty("stub.server.fail", "sns/oauth2/access_token");
        try {
            GameBridge.run("bindWx 9");
        } finally {
            System.clearProperty("stub.server.fail");
        }
        GameBridge.call("bindWx 10"); // the user cancels in WeChat
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent the app just started for WeChat and adds the user-cancel error code
        // before starting it.
        app.startActivity(shadowOf(app).getNextStartedActivity().putExtra("stub.wechat.errCode", BaseResp.ErrCode.ERR_USER_CANCEL));
        GameBridge.settle();
        // No WeChat data is stored after the failed binds.
        assertEquals("", SharedPreferencesUtils.getString(app, "wx_data", ""));
        // With the nickname left out of the user-info answer, the bind fails too.
        System.setProperty("stub.server.omit", "nickname");
        try {
            GameBridge.run("bindWx 11");
        } finally {
            System.clearProperty("stub.server.omit");
        }
        // fail(8) appears twice because the replayed answer is answered again for session 8.
        assertEquals(Arrays.asList(fail(8), fail(8), fail(9), fail(10), fail(11)), StandIn.of("js"));
        // Every answer page was closed, leaving the game activity on top, and no bind request
        // reached the server.
        assertEquals(GameActivity.class, GameBridge.top().getClass());
        assertEquals(binds, served("30009 0"));
        assertEquals(false, GameBridge.call("isBindWX"));
    }
}
