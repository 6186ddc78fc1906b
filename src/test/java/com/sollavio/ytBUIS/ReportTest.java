package com.sollavio.ytBUIS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollavio.little.cook.GameBridge;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Activity activity;
    /**
     * Size of GameBridge.served() at the last mark; if setup left 4 entries and a test adds one,
     * served() returns subList(4, 5).
     */
    private int servedBefore;

    @Before
    public void startApp() throws Exception {
        activity = GameBridge.start();
        GameBridge.run("initLoginCallback 1 2");
        StandIn.clear();
        // The mark is taken after StandIn.clear(), so each test starts with no recordings and an
        // empty served() slice.
        servedBefore = GameBridge.served().size();
    }

    /** "type code" of the requests the server served since the mark. */
    private List<String> served() throws Exception {
        List<String> all = GameBridge.served();
        return all.subList(servedBefore, all.size());
    }

    private void login() throws Exception {
        GameBridge.run("login");
        StandIn.clear();
        // Drops the login's own requests and recordings, so assertions see only the calls made
        // after logging in.
        servedBefore = GameBridge.served().size();
    }

    @Test
    public void reportEventPostsTheEventAndTellsUmeng() throws Exception {
        GameBridge.run("reportEvent 1011");
        assertEquals(Arrays.asList("10001 0"), served());
        assertEquals(Arrays.asList("onEvent 1011"), StandIn.of("umeng"));
    }

    @Test
    public void reportUmEventTellsUmengWhenThereIsAPage() throws Exception {
        GameBridge.run("reportUmEvent page1 ev1");
        GameBridge.run("reportUmEvent page2 \"\"");
        GameBridge.run("reportUmEvent \"\" ev3");
        // Only calls with a page reach umeng; an empty event id is left off the recorded line, and
        // the empty-page call records nothing.
        assertEquals(Arrays.asList("onEvent page1 ev1", "onEvent page2"), StandIn.of("umeng"));
    }

    @Test
    public void levelPostPostsTheLevel() throws Exception {
        YTBusiSdk.levelPost("3");
        GameBridge.settle();
        assertEquals(Arrays.asList("10018 0"), served());
    }

    @Test
    public void levelInfoPostPostsThenSavesTheWithdrawConfigs() throws Exception {
        login();
        YTBusiSdk.levelInfoPost("3", "1.5", "200");
        GameBridge.settle();
        // One levelInfoPost gives two requests in this order, and the second one's answer is saved
        // as a JSON array under "withdrawConfigs".
        assertEquals(Arrays.asList("10018 0", "10028 0"), served());
        JSONArray configs = new JSONArray(SharedPreferencesUtils.getString(activity, "withdrawConfigs", "[]"));
        assertEquals("w1", configs.getJSONObject(0).getString("with_draw_id"));
    }

    @Test
    public void recordMoneyListAsksForTheUsersRecords() throws Exception {
        login();
        YTBusiSdk.recordMoneyList();
        GameBridge.settle();
        assertEquals(Arrays.asList("10007 0"), served());
    }

    @Test
    public void eventWithACountIsPostedOnlyWhenTheServerRecordsEvents() throws Exception {
        YTBusiSdk.eventRidPost(activity, "200", 5L);
        GameBridge.settle();
        // Before login the event is not posted at all.
        assertEquals(Collections.emptyList(), served());
        login();
        YTBusiSdk.eventRidPost(activity, "200", 5L);
        GameBridge.settle();
        assertEquals(Arrays.asList("10001 0"), served());
        // The event id is recorded with a "g_" prefix and the count as its value.
        assertEquals(Arrays.asList("onEventObject g_200 {value=5}"), StandIn.of("umeng"));
    }

    @Test
    public void recordsAreSavedAndReadByName() {
        YTBusiSdk.saveRecord(activity, "chapter 3", "level");
        assertEquals("chapter 3", YTBusiSdk.getRecord(activity, "level"));
        // A name never saved reads as "", not null.
        assertEquals("", YTBusiSdk.getRecord(activity, "coins"));
    }

    @Test
    public void userInfoIsTheLoggedInUser() throws Exception {
        // Before login the user info is "", and after it the JSON carries the same id as
        // getUserId.
        assertEquals("", YTBusiSdk.getUserInfo());
        login();
        assertEquals(GameBridge.call("getUserId"), new JSONObject(YTBusiSdk.getUserInfo()).getString("user_info_id"));
    }

    @Test
    public void showToatShowsTheMessage() {
        YTBusiSdk.showToat(activity, "saved");
        assertEquals(Arrays.asList("saved"), GameBridge.newToasts());
    }

    @Test
    public void onlineTimeIsPostedWhenTheAppGoesToTheBackground() throws Exception {
        GameBridge.home();
        assertEquals(Arrays.asList("10016 0"), served());
        GameBridge.resume();
        // Resuming adds no request, so the slice still holds only the one posted on going home.
        assertEquals(Arrays.asList("10016 0"), served());
    }
}
