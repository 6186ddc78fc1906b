package com.qq.e.ads.splash;

/**
 * Stand-in for the GDT ad SDK's SplashADZoomOutListener (not the real SDK): the zoom-out
 * callbacks. The stand-in splash never zooms out, so it calls none of them.
 */
public interface SplashADZoomOutListener extends SplashADListener {
    void onZoomOut();

    void onZoomOutPlayFinish();

    boolean isSupportZoomOut();
}
