package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GdtStandIn;

import java.util.Arrays;

/**
 * Stand-in for the GDT ad SDK's UnifiedInterstitialAD (not the real SDK). Every ad is a video
 * (getAdPatternType 2), but an image (1, no video callbacks) where stub.ad.image names its
 * position. loadAD / loadFullScreenAD record "load interstitial|fullscreen <posId>"
 * and answer on the main looper onADReceive then the media listener's onVideoCached (or onNoAD
 * when stub.ad.fail names the position). show / showFullScreenAD record
 * "show interstitial|fullscreen <posId>" and play onADOpened, onADExposure, onVideoStart,
 * onVideoComplete, onADClosed. isValid is true from a received load until the next show/destroy;
 * a destroyed ad answers no load.
 */
public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load("interstitial");
    }

    public void loadFullScreenAD() {
        load("fullscreen");
    }

    public void show(Activity activity) {
        play("interstitial");
    }

    public void showFullScreenAD(Activity activity) {
        play("fullscreen");
    }

    public boolean isValid() {
        return valid;
    }

    public int getAdPatternType() {
        return Arrays.asList(System.getProperty("stub.ad.image", "").split(",")).contains(posId) ? 1 : 2;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void close() {
    }

    public void destroy() {
        valid = false;
        destroyed = true;
    }

    private void load(String kind) {
        GdtStandIn.record("load " + kind + " " + posId);
        final AdError error = GdtStandIn.failureFor(posId);
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (error != null) {
                    valid = false;
                    listener.onNoAD(error);
                    return;
                }
                valid = true;
                listener.onADReceive();
                if (mediaListener != null && getAdPatternType() == 2) {
                    mediaListener.onVideoCached();
                }
            }
        });
    }

    private void play(String kind) {
        GdtStandIn.record("show " + kind + " " + posId);
        valid = false;
        GdtStandIn.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
                if (mediaListener != null && getAdPatternType() == 2) {
                    mediaListener.onVideoStart();
                    mediaListener.onVideoComplete();
                }
                listener.onADClosed();
            }
        });
    }
}
