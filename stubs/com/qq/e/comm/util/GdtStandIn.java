package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

import stub.StandIn;

/**
 * Stand-in helper for the GDT ad SDK stand-in (not part of the real SDK): records requests under
 * "gdt", posts callbacks to the main looper and decides from the system property stub.ad.fail
 * (comma list of position ids, read at each load) which loads fail.
 */
public final class GdtStandIn {
    public static final String WHO = "gdt";
    public static final String FAIL_PROPERTY = "stub.ad.fail";

    private GdtStandIn() {
    }

    public static void record(String what) {
        StandIn.record(WHO, what);
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The error a load of posId answers with when stub.ad.fail names it, otherwise null. */
    public static AdError failureFor(String posId) {
        String list = System.getProperty(FAIL_PROPERTY, "");
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty() && id.trim().equals(posId)) {
                return new AdError(1, "no ad for " + posId + " (" + FAIL_PROPERTY + ")");
            }
        }
        return null;
    }
}
