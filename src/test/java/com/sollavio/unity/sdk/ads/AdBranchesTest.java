/*
 * Checks the fallback paths of the ad jobs, reusing AdJobsTest's helpers: begin starts the game
 * and logs in, with sets a failure property around a call and then settles, and sessions and
 * reward read back what the game was answered. The waterfall helper puts one reward list through a
 * single failed position, a fully failed list and a clean run, first for a new user on Kuaishou
 * and then, after a second login, for a returning user on GDT. The other two tests check that
 * every splash still ends when its load fails, and that a refused reward confirmation withholds
 * the reward session.
 */
package com.sollavio.unity.sdk.ads;

import static com.sollavio.unity.sdk.ads.AdJobsTest.begin;
import static com.sollavio.unity.sdk.ads.AdJobsTest.recorder;
import static com.sollavio.unity.sdk.ads.AdJobsTest.reward;
import static com.sollavio.unity.sdk.ads.AdJobsTest.sessions;
import static com.sollavio.unity.sdk.ads.AdJobsTest.with;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.view.SplashContainer;
import com.sollavio.ytBUIS.YTBusiSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandIn;

/** The branches the ad jobs rest on: the reward waterfalls, splash errors, the server's reward confirmation. */
@RunWith(RobolectricTestRunner.class)
public class AdBranchesTest {

    @Test
    public void rewardWaterfallsMovePastAFailedPositionStopWhenAllFailThenStartAtTheTop() throws Exception {
        // begin(true) logs in once, and that first login makes this a new user.
        begin(true);
        // A new user: the Kuaishou list from dj_ration "30,20,10".
        waterfall("ks", "1000001030", "1000001020", "1000001010");
        // A returning user: the GDT list.
        GameBridge.run("login");
        waterfall("gdt", "YOUR_YLH_REWARD_ID_80", "YOUR_YLH_REWARD_ID_60", "YOUR_YLH_REWARD_ID_40",
                "YOUR_YLH_REWARD_ID_30", "YOUR_YLH_REWARD_ID_20", "YOUR_YLH_REWARD_ID_15", "YOUR_YLH_REWARD_ID_5");
    }

    /**
     * Runs three rounds on the given list, clearing the recorded lines before each. In the first
     * round only the top position fails, so the second one loads and shows. In the second round
     * every position fails, so each one loads once, nothing shows and only session 11 is answered.
     * The third round has no property set, and the top position shows again, so an earlier failure
     * does not move the starting point. The list needs at least two positions.
     */
    private static void waterfall(String who, String... positions) throws Exception {
        StandIn.clear();
        with("stub.ad.fail", positions[0], () -> GameBridge.call("showRewardVideo u1 p1"));
        assertEquals(asList("load reward " + positions[0], "load reward " + positions[1], "show reward " + positions[1]),
                loadsAndShows(who));
        assertEquals("12", sessions().get(0));
        // The ecpm in the reward text is the last two characters of the position that showed: "20"
        // for 1000001020, and "60" for YOUR_YLH_REWARD_ID_60.
        assertTrue(reward(), reward().contains("\"ecpm\":\"" + positions[1].substring(positions[1].length() - 2) + "\""));

        StandIn.clear();
        // All positions are joined into one comma-separated value, so the whole list fails.
        with("stub.ad.fail", String.join(",", positions), () -> GameBridge.call("showRewardVideo u1 p1"));
        // One load per position (three for the Kuaishou list, seven for GDT), and no show line at
        // all.
        assertEquals(positions.length, loadsAndShows(who).size());
        assertFalse(loadsAndShows(who).toString().contains("show"));
        // The game hears the load failure once the list is exhausted.
        assertEquals(asList("11"), sessions());
        // The loading indicator must be gone after the list is exhausted, not left on screen.
        assertFalse(LoadingManager.getInstance().isShowing());

        StandIn.clear();
        GameBridge.run("showRewardVideo u1 p1");
        assertEquals(asList("load reward " + positions[0], "show reward " + positions[0]), loadsAndShows(who));
    }

    /**
     * Keeps only the load and show lines, so the assertions compare their order and ignore
     * anything else recorded under that name.
     */
    private static List<String> loadsAndShows(String who) {
        List<String> lines = new ArrayList<>();
        for (String line : StandIn.of(who)) {
            if (line.startsWith("load ") || line.startsWith("show ")) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void splashesEndOnALoadError() throws Exception {
        final Activity activity = begin(true);
        final List<String> ended = new ArrayList<>();
        final int served = GameBridge.served().size();
        // The two splashes of showSplash, called as YTBusiSdk.playSplashCook does, and playSplash.
        with("stub.ad.fail", "YOUR_YLH_SPLASH_ID,1000000001,YOUR_CSJ_SPLASH_ID", () -> {
            SplashAd.getInstance().show(SplashContainer.getInstance().attachSplashView(activity), activity,
                    () -> ended.add("gdt"));
            // Each splash is settled before the next one starts, so the order in ended follows the
            // order of the calls.
            GameBridge.settle();
            com.sollavio.unity.sdk.splash2.SplashAdController.getInstance().loadSplash(activity,
                    () -> ended.add("ks"), SplashContainer.getInstance().attachSplashView(activity));
            GameBridge.settle();
            YTBusiSdk.playSplash(activity, () -> ended.add("csj"));
        });
        assertEquals(asList("gdt", "ks", "csj"), ended);
        // No finished play (30018) is reported for a splash that never showed.
        GameBridge.settle();
        assertFalse(GameBridge.served().subList(served, GameBridge.served().size()).toString().contains("30018"));
    }

    @Test
    public void noRewardWithoutTheServersConfirmation() throws Exception {
        final Activity activity = begin(true);
        final List<String> heard = new ArrayList<>();
        // The server refuses the 30018 request. The ad still shows and closes, but the reward is
        // never confirmed.
        with("stub.server.fail", "30018", () -> {
            GameBridge.call("showRewardVideo u1 p1");
            GameBridge.settle();
            YTBusiSdk.playFromVideo(activity, "u1", "p1", recorder(heard));
        });
        // Only 12 and 13 are answered; session 15, which carries the reward text, never comes.
        assertEquals(asList("12", "13"), sessions());
        // The recorder hears show and close but no "reward" entry.
        assertEquals(asList("show", "close"), heard);

        // A server that knows no such user answers the reward with an error code.
        SharedPreferencesUtils.saveString(activity, "user_info_id", "0");
        StandIn.clear();
        // No failure property is set here, so the refusal comes only from the unknown user id.
        GameBridge.run("showRewardVideo u1 p1");
        assertEquals(asList("12", "13"), sessions());
    }
}
