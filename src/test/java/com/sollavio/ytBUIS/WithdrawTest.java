package com.sollavio.ytBUIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.network.HttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void logIn() throws Exception {
        GameBridge.start();
        GameBridge.run("initLoginCallback 1 2");
        GameBridge.run("login");
        // Clears the login's recordings, so the "js" list holds only withdraw answers.
        StandIn.clear();
    }

    @Test
    public void withdrawPaysAnOfferedIdForEachType() throws Exception {
        GameBridge.run("wxWithdraw w1 withdraw 7");
        GameBridge.run("wxWithdraw f1 friends 8");
        GameBridge.run("wxWithdraw c1 clock 9");
        GameBridge.run("wxWithdraw w2 other 10");
        List<String> js = StandIn.of("js");
        // The "other" type gets no JS answer at all, so four commands give three lines.
        assertEquals(3, js.size());
        String[] ids = {"w1", "f1", "c1"};
        for (int i = 0; i < 3; i++) {
            // The session number from the command comes back as the first argument, with true for
            // success.
            assertTrue(js.get(i), js.get(i).startsWith("fly.native.responseSession(" + (7 + i) + ", true, '"));
            assertTrue(js.get(i), js.get(i).contains("money_success") && js.get(i).contains(ids[i]));
        }
    }

    /** An id the server doesn't offer for the type, an HTTP error, an answer without its message. */
    @Test
    public void refusedOrFailedWithdrawAnswersFail() throws Exception {
        // The id w1 is not offered for friends, and the answer carries the server's refusal
        // message.
        GameBridge.run("wxWithdraw w1 friends 7");
        try {
            // Setting the fail property gives the HTTP error case for this one call.
            System.setProperty("stub.server.fail", "30019");
            GameBridge.run("wxWithdraw w1 withdraw 8");
            System.clearProperty("stub.server.fail");
            // Drops the message field from the answer.
            System.setProperty("stub.server.omit", "message");
            GameBridge.run("wxWithdraw w1 friends 9");
        } finally {
            // System properties are JVM-wide, so both are cleared even when a command throws.
            System.clearProperty("stub.server.fail");
            System.clearProperty("stub.server.omit");
        }
        List<String> js = StandIn.of("js");
        assertEquals(3, js.size());
        assertTrue(js.get(0), js.get(0).startsWith("fly.native.responseSession(7, false, '")
                && js.get(0).contains("money_fail") && js.get(0).contains("提现档位不存在"));
        for (int i = 1; i < 3; i++) {
            assertTrue(js.get(i), js.get(i).startsWith("fly.native.responseSession(" + (7 + i) + ", false, '")
                    && js.get(i).contains("money_fail"));
        }
    }

    /** A form post (the WeChat calls') that cannot connect answers onError, as a JSON post does. */
    @Test
    public void aFormPostThatCannotConnectAnswersOnError() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Nothing listens on port 1 of the loopback address, so the connection fails.
        new HttpClient().postForm("https://127.0.0.1:1/", "", new HttpClient.HttpCallback() {
            public void onSuccess(String content) { heard.add("success"); }
            public void onError(String msg) { heard.add("error " + msg); }
        }, "t");
        GameBridge.settle();
        // Only onError fires, with the network hint, and success is never heard.
        assertEquals(Arrays.asList("error 请检查网络链接"), heard);
    }
}
