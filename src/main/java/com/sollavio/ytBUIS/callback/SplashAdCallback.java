/*
 * Single no-argument signal that the splash ad has finished.
 */
package com.sollavio.ytBUIS.callback;

/**
 * 开屏广告结束
 */
public interface SplashAdCallback {
    void onSplashFinished();
}
