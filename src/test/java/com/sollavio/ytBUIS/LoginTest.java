/*
 * Checks the login command through GameBridge. Before any login the user id is empty, isTiro is
 * true and the channel is restaurant-debug. A login answers session 1 with the user id, a flag
 * that is '1' on the first login and '0' afterwards, '2', and the saved group, and it saves
 * dj_ration, ecpm_group and channel_id. Three failures (a missing is_open field, a refused 30014
 * request and an empty udid) each answer session 2 with the same message.
 */
package com.sollavio.ytBUIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void loginAnswersTheServersUserAndSavesTheProfile() throws Exception {
        Activity activity = GameBridge.start();
        GameBridge.run("initLoginCallback 1 2");
        StandIn.clear();
        assertEquals("", GameBridge.call("getUserId"));
        assertEquals(true, GameBridge.call("isTiro"));
        assertEquals("restaurant-debug", GameBridge.call("getChannel"));

        GameBridge.run("login");
        String id = (String) GameBridge.call("getUserId");
        // The group read back here is the saved indefia_random value, with 0 as the default.
        String group = String.valueOf(SharedPreferencesUtils.getInt(activity, "indefia_random", 0));
        assertEquals("fly.native.responseSession(1, '" + id + "', '1', '2', '" + group + "')", StandIn.of("js").get(0));
        assertEquals(false, GameBridge.call("isTiro"));
        // ecpm_group is "[]" after the first login and "[80,60]" after the second.
        assertEquals("[]", SharedPreferencesUtils.getString(activity, "ecpm_group", ""));
        assertEquals("30,20,10", SharedPreferencesUtils.getString(activity, "dj_ration", ""));
        assertEquals("restaurant-debug", SharedPreferencesUtils.getString(activity, "channel_id", ""));
        assertEquals(Arrays.asList("onProfileSignIn " + id), StandIn.of("umeng"));

        GameBridge.run("login");
        assertEquals("fly.native.responseSession(1, '" + id + "', '0', '2', '" + group + "')", StandIn.of("js").get(1));
        assertEquals("[80,60]", SharedPreferencesUtils.getString(activity, "ecpm_group", ""));
    }

    /** A refused login (a request the server can't serve), an answer without a key, an HTTP error. */
    @Test
    public void failedLoginAnswersTheFailSession() throws Exception {
        Activity activity = GameBridge.start();
        GameBridge.run("initLoginCallback 1 2");
        StandIn.clear();
        try {
            // The server's answer leaves out is_open, and the finally clears both properties even
            // if a login throws.
            System.setProperty("stub.server.omit", "is_open");
            GameBridge.run("login");
            System.clearProperty("stub.server.omit");
            System.setProperty("stub.server.fail", "30014");
            GameBridge.run("login");
        } finally {
            System.clearProperty("stub.server.omit");
            System.clearProperty("stub.server.fail");
        }
        // An empty saved udid also leads to the same failure answer.
        SharedPreferencesUtils.saveString(activity, "udid", "");
        GameBridge.run("login");
        String fail = "fly.native.responseSession(2, '登录异常')";
        assertEquals(Arrays.asList(fail, fail, fail), StandIn.of("js"));
        // The last served entry is 30014 with a nonzero status, unlike the "30014 0" seen after a
        // successful login.
        assertTrue(GameBridge.served().get(GameBridge.served().size() - 1).matches("30014 [1-9]\\d*"));
    }
}
