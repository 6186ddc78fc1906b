/*
 * Replaces the default onBackPressed call when a back swipe completes.
 */
package com.peldevo.core.slideback;

/**
 * 横向滚动回调
 */
public interface OnSlide {

    public void onSlideBack();
}
