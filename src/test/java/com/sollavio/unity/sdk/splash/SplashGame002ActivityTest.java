/*
 * Opens SplashGame002Activity by intent with different saved group ids and follows where it leads:
 * consent and login, the served 30014 entry, the umeng event g_121, and then either a new
 * GameActivity straight away or the CSJ splash first. The open helper saves indefia_random, clears
 * the recorded lines, starts the screen and returns whatever activity is on top after settling. A
 * refused login returns to the game with a toast. The private toADSplash is called by reflection
 * with six argument sets to map which ones go to main and which show the ad.
 */
package com.sollavio.unity.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sollavio.little.cook.GameActivity;
import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.Constants;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StandIn;

/** SplashGame002Activity opened by intent: consent, login, event 121, then main or the CSJ splash. */
@RunWith(RobolectricTestRunner.class)
public class SplashGame002ActivityTest {

    /** Opens the screen by intent, the user's group id set, and settles; returns the top activity. */
    private static Activity open(int group) {
        Activity top = GameBridge.top();
        // The group is saved before the screen starts, so the screen reads it when it opens.
        SharedPreferencesUtils.saveInt(top, "indefia_random", group);
        StandIn.clear();
        top.startActivity(new Intent(top, SplashGame002Activity.class));
        GameBridge.settle();
        return GameBridge.top();
    }

    @Test
    public void consentThenLoginThenStraightToMain() throws Exception {
        Activity game = GameBridge.start();
        GameBridge.channel("app_game001");
        Activity splash = open(2);
        assertTrue(splash instanceof SplashGame002Activity);
        int served = GameBridge.served().size();
        assertTrue(GameBridge.tap("同意"));
        GameBridge.settle();

        assertEquals("yes", SharedPreferencesUtils.getString(game, "permission", ""));
        assertTrue(StandIn.of("umeng").contains("init YOUR_UMENG_APP_KEY app_game001"));
        // The first entry served after agreeing must be "30014 0".
        assertEquals("30014 0", GameBridge.served().get(served));
        assertTrue(StandIn.of("umeng").contains("onEventObject g_121 {value=0}"));
        // With group 2 no CSJ splash loads; the screen goes straight to main.
        assertTrue(StandIn.of("csj").isEmpty());
        assertTrue(splash.isFinishing());
        assertTrue(GameBridge.top() instanceof GameActivity && GameBridge.top() != game);
    }

    @Test
    public void theCsjSplashEndsInMain() throws Exception {
        Activity game = GameBridge.start();
        // No channel is set, so no consent dialog appears. Group 3 loads and shows the CSJ splash
        // before main.
        Activity main = open(3);
        List<String> csj = StandIn.of("csj");
        assertEquals("load splash " + Constants.SPLASH_rit, csj.get(0));
        assertEquals("show splash " + Constants.SPLASH_rit, csj.get(1));
        assertTrue(StandIn.of("umeng").contains("onEventObject g_121 {value=0}"));
        assertTrue(main instanceof GameActivity && main != game);
    }

    @Test
    public void aRefusedLoginShowsLoginErrorAndCloses() throws Exception {
        Activity game = GameBridge.start();
        // Removing udid from USER_INFO makes the login fail, and open then returns the game
        // activity itself.
        game.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE).edit().remove("udid").commit();
        // This first call drains earlier toasts, so the later call returns only the toast raised
        // by the failed login.
        GameBridge.newToasts();
        int served = GameBridge.served().size();
        assertTrue(open(2) == game);
        assertEquals("30014 1", GameBridge.served().get(served));
        assertEquals("[登录异常]", GameBridge.newToasts().toString());
    }

    @Test
    public void toADSplashGoesToMainOnlyForAFirstLoginWithItsOpenRule() throws Exception {
        GameBridge.start();
        GameBridge.channel("app_game001");
        SplashGame002Activity splash = Robolectric.buildActivity(SplashGame002Activity.class).setup().get();
        Method toADSplash = SplashGame002Activity.class.getDeclaredMethod("toADSplash", String.class, String.class, String.class);
        toADSplash.setAccessible(true);
        // The argument sets ("1","2","4"), ("1","2","") and ("1","0","5") go to main. The sets
        // ("1","2","5"), ("1","1","4") and ("0","2","4") show the CSJ ad, which is detected by
        // whether any csj line was recorded.
        String[][] cases = {{"1", "2", "4"}, {"1", "2", ""}, {"1", "0", "5"}, {"1", "2", "5"}, {"1", "1", "4"}, {"0", "2", "4"}};
        StringBuilder ways = new StringBuilder();
        for (String[] c : cases) {
            StandIn.clear();
            toADSplash.invoke(splash, (Object[]) c);
            ways.append(StandIn.of("csj").isEmpty() ? "main " : "ad ");
        }
        assertEquals("main main main ad ad ad ", ways.toString());
    }
}
