/*
 * Drives each ad job end to end, in the two ways the game reaches it: GameBridge commands such as
 * showRewardVideo, showSplash, showBanner and showInterstitial, and YTBusiSdk's static play
 * methods. The package-private helpers, which AdBranchesTest also imports, start the game and
 * register its session numbers, run calls with a system property set, and read back what was
 * recorded: the session numbers answered to the game, the reward text and the served codes. Each
 * step clears the recorded lines before the part it checks. Networks picked at random are covered
 * by repeating a command until each network has been seen.
 */
package com.sollavio.unity.sdk.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.view.ViewContainer;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.RewardCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.StandIn;

/** The ad jobs from the start, as the game calls them (GameActivity) or YTBusiSdk's static methods. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Like Runnable but allowed to throw checked exceptions, so the lambdas passed to with can
     * call methods declared to throw.
     */
    interface Call {
        void run() throws Exception;
    }

    /** The game's start and session numbers, a login if asked; stand-in lines from here on. */
    static Activity begin(boolean login) throws Exception {
        Activity activity = GameBridge.start();
        // These are the numbers that later show up in responseSession lines: 1 and 2 for login
        // success and failure, 11 for a failed load, 12, 15 and 13 around a played reward, and 16
        // for a splash.
        GameBridge.run("initLoginCallback 1 2");
        GameBridge.run("initAdCallback 11 12 13 14 15 16");
        if (login) {
            GameBridge.run("login");
        }
        // Clearing after setup leaves only the lines produced by the test's own steps.
        StandIn.clear();
        return activity;
    }

    /** Runs the calls and settles with a system property (a stand-in knob) set. */
    static void with(String key, String value, Call calls) throws Exception {
        // System properties are global to the JVM. Settling inside the try lets delayed callbacks
        // run while the property is still set, and the finally removes it even when a call throws,
        // so it cannot leak into later steps.
        System.setProperty(key, value);
        try {
            calls.run();
            GameBridge.settle();
        } finally {
            System.clearProperty(key);
        }
    }

    /** The session numbers the game heard, in order. */
    static List<String> sessions() {
        List<String> numbers = new ArrayList<>();
        for (String line : StandIn.of("js")) {
            // "fly.native.responseSession(12)" becomes "12", and "fly.native.responseSession(1,
            // 'id', …)" becomes "1". A line that does not match is kept whole.
            numbers.add(line.replaceAll("^fly\\.native\\.responseSession\\((\\d+).*", "$1"));
        }
        return numbers;
    }

    /** The text the game heard on its reward session (15), quotes unescaped. */
    static String reward() {
        // Returns the first session-15 line with \" turned into ". If no reward session was heard
        // it returns "", so any contains check on it fails.
        for (String line : StandIn.of("js")) {
            if (line.startsWith("fly.native.responseSession(15, ")) {
                return line.replace("\\\"", "\"");
            }
        }
        return "";
    }

    /** A RewardCallback keeping what it heard ("show", "close", "skip", "load_fail", "reward <msg>"). */
    static RewardCallback recorder(final List<String> heard) {
        return new RewardCallback() {
            public void onLoadFail(String msg) { heard.add("load_fail"); }
            public void onShow(String msg) { heard.add("show"); }
            public void onClose(String msg) { heard.add("close"); }
            public void onSkip(String msg) { heard.add("skip"); }
            public void onReward(String msg) { heard.add("reward " + msg); }
        };
    }

    /** Both ad reports (TUNEUPAD, REDADUSERINFOID) were served since the given count. */
    static void assertReported(int servedBefore) throws Exception {
        List<String> served = GameBridge.served();
        // Only entries served after servedBefore count. Both "10010 0" and "30018 0" must be among
        // them, and the list itself is the failure message.
        served = served.subList(servedBefore, served.size());
        assertTrue(served.toString(), served.contains("10010 0") && served.contains("30018 0"));
    }

    @Test
    public void splashAdsEndInTheSplashSessionAndOnSplashFinished() throws Exception {
        Activity activity = begin(true);
        int served = GameBridge.served().size();
        // GDT or Kuaishou at random: play until each was seen.
        for (int i = 0; i < 40 && !(StandIn.of("gdt").contains("show splash YOUR_YLH_SPLASH_ID")
                && StandIn.of("ks").contains("show splash 1000000001")); i++) {
            // The count taken before each showSplash lets the assertion check that this call alone
            // answered exactly session 16, once, and nothing else.
            int heard = StandIn.of("js").size();
            GameBridge.run("showSplash");
            assertEquals(asList("fly.native.responseSession(16)"), StandIn.of("js").subList(heard, StandIn.of("js").size()));
        }
        assertTrue(StandIn.of("gdt").contains("show splash YOUR_YLH_SPLASH_ID"));
        assertTrue(StandIn.of("ks").contains("show splash 1000000001"));

        // A one-element array, because the lambda can only write to an effectively final variable.
        final boolean[] finished = {false};
        YTBusiSdk.playSplash(activity, () -> finished[0] = true);
        GameBridge.settle();
        assertTrue(StandIn.of("csj").contains("show splash YOUR_CSJ_SPLASH_ID"));
        assertTrue(finished[0]);
        assertReported(served);
    }

    @Test
    public void showRewardVideoPlaysKuaishouForANewUserGdtForAReturningOne() throws Exception {
        // Without a login there is no dj_ration, so neither network is even asked to load.
        begin(false);
        GameBridge.run("showRewardVideo u1 p1");
        assertEquals(asList(), StandIn.of("ks"));
        assertEquals(asList(), StandIn.of("gdt"));
        // No dj_ration before a login: the load fails.
        assertEquals(asList("11"), sessions());

        GameBridge.run("login");
        StandIn.clear();
        GameBridge.run("showRewardVideo u1 p1");
        // A new user plays the top of dj_ration "30,20,10", which is 1000001030, and its ecpm in
        // the reward text is "30".
        assertEquals(asList("load reward 1000001030", "show reward 1000001030"), StandIn.of("ks"));
        assertEquals(asList("12", "15", "13"), sessions());
        assertTrue(reward(), reward().contains("\"ecpm\":\"30\"") && reward().contains("mission"));

        // The second login makes this a returning user, who gets the GDT list starting at
        // YOUR_YLH_REWARD_ID_80.
        GameBridge.run("login");
        StandIn.clear();
        int served = GameBridge.served().size();
        GameBridge.run("showRewardVideo u1 p1");
        assertEquals(asList("load reward YOUR_YLH_REWARD_ID_80", "show reward YOUR_YLH_REWARD_ID_80"), StandIn.of("gdt"));
        assertEquals(asList("12", "15", "13"), sessions());
        assertTrue(reward(), reward().contains("\"ecpm\":\"80\"") && reward().contains("mission"));
        assertReported(served);
    }

    @Test
    public void playFromVideoPlaysTheCsjRewardAnswersSkipAndLoadFail() throws Exception {
        final Activity activity = begin(true);
        final List<String> heard = new ArrayList<>();
        // A skipped CSJ reward answers show, skip and close, and never reward.
        with("stub.ad.skip", "YOUR_CSJ_REWARD_ID", () -> YTBusiSdk.playFromVideo(activity, "u1", "p1", recorder(heard)));
        assertEquals(asList("show", "skip", "close"), heard);

        heard.clear();
        with("stub.ad.fail", "YOUR_CSJ_REWARD_ID", () -> YTBusiSdk.playFromVideo(activity, "u1", "p1", recorder(heard)));
        assertEquals(asList("load_fail"), heard);

        heard.clear();
        // With no property set, the play answers show, then reward, then close. The middle entry
        // is checked by prefix and the word mission, because the rest of its message is not fixed.
        YTBusiSdk.playFromVideo(activity, "u1", "p1", recorder(heard));
        GameBridge.settle();
        assertEquals(3, heard.size());
        assertEquals(asList("show", "close"), asList(heard.get(0), heard.get(2)));
        assertTrue(heard.get(1), heard.get(1).startsWith("reward ") && heard.get(1).contains("mission"));
    }

    @Test
    public void showBannerFillsTheAdContainerHideBannerEmptiesItLoadAllVideoAdOnlyLoads() throws Exception {
        Activity activity = begin(true);
        int served = GameBridge.served().size();
        ViewGroup container = ViewContainer.getInstance().attachAdContainer(activity);
        // GDT native or Kuaishou feed at random: show until each was seen.
        Set<String> seen = new HashSet<>();
        // This runs at most 40 rounds. Every showBanner must add exactly one child and every
        // hideBanner must remove it. A NativeExpressADView counts as GDT, and any other child
        // counts as Kuaishou.
        for (int i = 0; i < 40 && seen.size() < 2; i++) {
            GameBridge.run("showBanner");
            assertEquals(1, container.getChildCount());
            seen.add(container.getChildAt(0) instanceof NativeExpressADView ? "gdt" : "ks");
            GameBridge.run("hideBanner");
            assertEquals(0, container.getChildCount());
        }
        assertEquals(2, seen.size());
        assertTrue(StandIn.of("ks").contains("show feed 1000000002"));

        // playBanner is expected to put the GDT native view in the container, since the assertion
        // does not accept the Kuaishou feed here.
        YTBusiSdk.playBanner(activity);
        GameBridge.settle();
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
        assertReported(served);

        GameBridge.run("hideBanner");
        StandIn.clear();
        // loadAllVideoAd only loads: one CSJ full load, one Kuaishou feed load, and a GDT native
        // load followed by its render, with nothing added to the container.
        YTBusiSdk.loadAllVideoAd(activity);
        GameBridge.settle();
        assertEquals(asList("load full YOUR_CSJ_FULL_ID"), StandIn.of("csj"));
        assertEquals(asList("load feed 1000000002"), StandIn.of("ks"));
        assertEquals(asList("load native YOUR_YLH_BANNER_ID", "render native YOUR_YLH_BANNER_ID"), StandIn.of("gdt"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void showInterstitialAndPlayFullScreenByTheServersRatios() throws Exception {
        Activity activity = begin(true);
        int served = GameBridge.served().size();
        // Each GDT show twice: the second plays the ad preloaded after the first closed.
        for (int i = 0; i < 2; i++) {
            StandIn.clear();
            GameBridge.run("showInterstitial");
            assertTrue(StandIn.of("gdt").contains("show interstitial YOUR_YLH_INSERT_ID"));
        }

        // With csj_play_ratio 100 the CSJ full-screen ad plays, with ks_play_ratio 100 the
        // Kuaishou one plays, and with both at 0 the GDT one plays.
        fullScreen(activity, "100", "0");
        assertTrue(StandIn.of("csj").contains("show full YOUR_CSJ_FULL_ID"));
        fullScreen(activity, "0", "100");
        assertTrue(StandIn.of("ks").contains("show fullscreen 1000000003"));
        for (int i = 0; i < 2; i++) {
            StandIn.clear();
            fullScreen(activity, "0", "0");
            assertTrue(StandIn.of("gdt").contains("show fullscreen YOUR_YLH_FULL_ID"));
        }
        assertReported(served);

        // With no ad preloaded (its preload failed), an image ad loaded for the show plays too.
        with("stub.ad.fail", "YOUR_YLH_FULL_ID", () -> fullScreen(activity, "0", "0"));
        StandIn.clear();
        with("stub.ad.image", "YOUR_YLH_FULL_ID", () -> fullScreen(activity, "0", "0"));
        assertTrue(StandIn.of("gdt").contains("show fullscreen YOUR_YLH_FULL_ID"));
        // The loading indicator shown while the image ad loaded must be dismissed after the show.
        assertFalse(LoadingManager.getInstance().isShowing());
    }

    /** As if the server had answered these csj_play_ratio and ks_play_ratio. */
    private static void fullScreen(Activity activity, String csj, String ks) {
        // Both ratios are saved on every call, so values from one call never carry into the next.
        SharedPreferencesUtils.saveString(activity, "csj_play_ratio", csj);
        SharedPreferencesUtils.saveString(activity, "ks_play_ratio", ks);
        YTBusiSdk.playFullScreen(activity, "u1");
        GameBridge.settle();
    }
}
