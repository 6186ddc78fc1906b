package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's TTAdConstant (not the real SDK): the interaction types used. */
public final class TTAdConstant {
    /** The type the stand-in's ads report: opens a page, downloads nothing. */
    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
