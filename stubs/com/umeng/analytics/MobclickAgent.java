/*
 * Sends nothing to Umeng; onEventObject sorts the map by key, so its recorded line doesn't depend
 * on the map's order.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import stub.StandIn;

/**
 * Stand-in for Umeng analytics (not the real SDK): events and sign-ins are recorded as "[umeng] ...";
 * page and session calls do nothing.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    public static void onEvent(Context context, String eventId) {
        StandIn.record("umeng", "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        StandIn.record("umeng", "onEvent " + eventId + " " + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        StandIn.record("umeng", "onEventObject " + eventId + " " + new TreeMap<>(map));
    }

    public static void onProfileSignIn(String userId) {
        StandIn.record("umeng", "onProfileSignIn " + userId);
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
