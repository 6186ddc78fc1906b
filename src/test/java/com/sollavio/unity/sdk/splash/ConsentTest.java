/*
 * Checks the consent dialog that YTBusiSdk.toSplashDialog opens in channel app_game001. Back
 * presses and outside touches leave the dialog open. Agreeing saves permission "yes", starts
 * analytics and logs in through the LoginCallback, while disagreeing finishes the screen without
 * saving or answering. Every callback answer is added to answers as "ok <id>" or "fail <msg>", so
 * tests compare it as text. The agreement links and startWebView must open pages whose title also
 * appears as the h1 of the asset they load. GameApplication.onCreate is expected to start its SDKs
 * at once, except in app_game001 without saved consent.
 */
package com.sollavio.unity.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.splash.dialog.PrivacyDialog;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.LoginCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StandIn;

/** YTBusiSdk.toSplashDialog, the agreement pages and GameApplication's consent branch. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(String userId, String isFirst, String isOpen, String groupId) {
            answers.add("ok " + userId);
        }

        @Override
        public void onFailure(String msg) {
            answers.add("fail " + msg);
        }
    };

    /** An activity whose finish throws, so that the System.exit(0) after it in 不同意 never ends the JVM. */
    public static class Host extends Activity {
        @Override
        public void finish() {
            // super.finish runs first, so isFinishing() is already true when the test catches the
            // exception.
            super.finish();
            throw new IllegalStateException("finished");
        }
    }

    /** The screen, its finish stopping 不同意 the same way. */
    public static class Splash extends SplashGame002Activity {
        @Override
        public void finish() {
            super.finish();
            throw new IllegalStateException("finished");
        }
    }

    @Test
    public void agreeSavesConsentInitsTheSdksAndLogsIn() throws Exception {
        Activity game = GameBridge.start();
        GameBridge.channel("app_game001");
        StandIn.clear();
        // The third argument is passed as an empty string in every call in this class.
        YTBusiSdk.toSplashDialog(game, callback, "");
        GameBridge.settle();

        Dialog dialog = GameBridge.dialog();
        assertTrue(dialog instanceof PrivacyDialog);
        GameBridge.pressBack();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
        // "[][]" is the empty answers list followed by the empty umeng list: dismissing the dialog
        // by back or by an outside touch neither answers nor starts anything.
        assertEquals("[][]", answers + "" + StandIn.of("umeng"));

        // tap returns false when no view with that text is found, which is why its result is
        // asserted.
        assertTrue(GameBridge.tap("同意"));
        GameBridge.settle();
        assertFalse(dialog.isShowing());
        assertEquals("yes", SharedPreferencesUtils.getString(game, "permission", ""));
        assertTrue(StandIn.of("umeng").contains("init YOUR_UMENG_APP_KEY app_game001"));
        // Exactly one answer, carrying the user id that the login saved.
        assertEquals("ok " + SharedPreferencesUtils.getString(game, "user_info_id", "?"), String.join(",", answers));
    }

    @Test
    public void linksAndStartWebViewOpenTheAgreementPages() throws Exception {
        Activity game = GameBridge.start();
        GameBridge.channel("app_game001");
        YTBusiSdk.toSplashDialog(game, callback, "");
        GameBridge.settle();
        assertTrue(GameBridge.tap("《用户服务协议》"));
        GameBridge.settle();
        assertEquals("用户服务协议 user_agreement.html", page());
        GameBridge.pressBack();
        assertTrue(GameBridge.tap("《Little Cook隐私政策》"));
        GameBridge.settle();
        assertEquals("隐私政策 privacy_policy.html", page());
        GameBridge.pressBack();
        assertTrue(GameBridge.dialog().isShowing());

        // Tag 1 opens the user agreement and tag 2 the privacy policy, each on top of the current
        // activity, and each is closed again with back.
        for (int tag = 1; tag <= 2; tag++) {
            YTBusiSdk.startWebView(GameBridge.top(), tag);
            GameBridge.settle();
            assertEquals(tag == 1 ? "用户服务协议 user_agreement.html" : "隐私政策 privacy_policy.html", page());
            GameBridge.pressBack();
        }
    }

    /** The top page's title and the shipped page it shows, which must name the document. */
    private static String page() throws Exception {
        Activity top = GameBridge.top();
        String url = shadowOf((WebView) ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        String name = url.replace("file:///android_asset/", "");
        String html = new String(top.getAssets().open(name).readAllBytes(), StandardCharsets.UTF_8);
        // The shipped page must carry the screen's title as its h1, so a link that opens the wrong
        // page fails here.
        assertTrue(html.contains("<h1>" + top.getTitle() + "</h1>"));
        return top.getTitle() + " " + name;
    }

    @Test
    public void disagreeFinishesTheScreenBeforeEndingTheProcess() throws Exception {
        GameBridge.start();
        GameBridge.channel("app_game001");
        // Host gets its dialog from toSplashDialog. Splash is expected to open its own dialog on
        // start, so for it the dialog is found without that call.
        for (Class<?> type : new Class<?>[]{Host.class, Splash.class}) {
            GameBridge.top().startActivity(new Intent(GameBridge.top(), type));
            GameBridge.settle();
            Activity shown = GameBridge.top();
            if (type == Host.class) {
                YTBusiSdk.toSplashDialog(shown, callback, "");
                GameBridge.settle();
            }
            Dialog dialog = GameBridge.dialog();
            try {
                // Tapping disagree must end in the IllegalStateException thrown by finish. If tap
                // returns normally, the test fails.
                GameBridge.tap("不同意");
                fail("不同意 did not finish " + type.getSimpleName());
            } catch (IllegalStateException e) {
                assertEquals("finished", e.getMessage());
            }
            assertTrue(shown.isFinishing());
            assertFalse(dialog.isShowing());
            // Consent stays unsaved after a refusal.
            assertEquals("", SharedPreferencesUtils.getString(shown, "permission", ""));
            GameBridge.settle();
        }
        assertTrue(answers.isEmpty());
    }

    @Test
    public void otherChannelOrSavedConsentLogsInAtOnce() throws Exception {
        // No channel has been set yet, so the default channel (restaurant-debug in LoginTest) logs
        // in with no dialog.
        Activity game = GameBridge.start();
        YTBusiSdk.toSplashDialog(game, callback, "");
        GameBridge.settle();
        GameBridge.channel("app_game001");
        SharedPreferencesUtils.saveString(game, "permission", "yes");
        // In app_game001 with consent already saved, no dialog shows and the login goes ahead,
        // giving the second "ok" answer.
        YTBusiSdk.toSplashDialog(game, callback, "");
        GameBridge.settle();
        assertNull(GameBridge.dialog());
        assertEquals(2, answers.size());
        assertTrue(answers.get(1).startsWith("ok "));
    }

    @Test
    public void onCreateWaitsForConsentOnlyInChannelAppGame001() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        // Each case adds the umeng count and then the bugly count. "00" means app_game001 without
        // consent starts neither, while saved consent and the other channel give "11".
        String[][] cases = {{"app_game001", ""}, {"app_game001", "yes"}, {"restaurant-debug", ""}};
        StringBuilder inits = new StringBuilder();
        for (String[] c : cases) {
            GameBridge.channel(c[0]);
            SharedPreferencesUtils.saveString(app, "permission", c[1]);
            StandIn.clear();
            app.onCreate();
            inits.append(StandIn.of("umeng").size()).append(StandIn.of("bugly").size());
        }
        assertEquals("001111", inits.toString());
    }
}
