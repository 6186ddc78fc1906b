package com.thirdparty.sdk;

/**
 * Stand-in for a third-party SDK's debug switch: keeps the flag.
 */
public class DebugSwitch {
    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
