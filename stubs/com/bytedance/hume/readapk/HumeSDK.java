package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for HumeSDK, which reads a channel packed into the installed APK: no channel is packed
 * into this app, so it answers an empty one and callers use the UMENG_CHANNEL channel.
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return "";
    }
}
