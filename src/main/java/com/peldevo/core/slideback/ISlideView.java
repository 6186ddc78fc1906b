/*
 * Supplies the size and drawing of the slide-back indicator, which is redrawn on every rate
 * change.
 */
package com.peldevo.core.slideback;

import android.graphics.Canvas;

/**
 * 横向滚动，界面接口
 */
public interface ISlideView {
    public int getWidth();

    public int getHeight();

    public void onDraw(Canvas canvas, float rate);

    /**
     * @return 返回true则竖向滚动
     */
    public boolean scrollVertical();
}
