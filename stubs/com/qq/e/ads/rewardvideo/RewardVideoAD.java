package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

/**
 * Stand-in for the GDT ad SDK's RewardVideoAD (not the real SDK). loadAD records
 * "load reward <posId>" and answers on the main looper onADLoad, onVideoCached (or onError when
 * stub.ad.fail names the position). showAD records "show reward <posId>" and plays onADShow,
 * onADExpose, onReward, onVideoComplete, and onADClose a second later; with no loaded ad it answers onError.
 */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private VideoAdValidity validity = VideoAdValidity.NONE_CACHE;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        GdtStandIn.record("load reward " + posId);
        final AdError error = GdtStandIn.failureFor(posId);
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    validity = VideoAdValidity.NONE_CACHE;
                    listener.onError(error);
                    return;
                }
                validity = VideoAdValidity.VALID;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public VideoAdValidity checkValidity() {
        return validity;
    }

    public void showAD(Activity activity) {
        GdtStandIn.record("show reward " + posId);
        final boolean loaded = validity == VideoAdValidity.VALID;
        if (loaded) {
            validity = VideoAdValidity.SHOWED;
        }
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    listener.onError(new AdError(2, "no loaded ad to show for " + posId));
                    return;
                }
                listener.onADShow();
                listener.onADExpose();
                listener.onReward(new HashMap<String, Object>());
                listener.onVideoComplete();
            }
        });
        if (loaded) {
            // the user closes the ad's end page a moment after the video
            new Handler(Looper.getMainLooper()).postDelayed(listener::onADClose, 1000);
        }
    }
}
