/*
 * Called by ActivityTimeTracker with each finished foreground stretch in seconds, and on each
 * return to the foreground.
 */
package com.sollavio.unity.sdk.b.onlinetime;

public interface OnlineTimeListener {
    void onOnlineDuration(long onlineTime);

    void onForeground();

}
