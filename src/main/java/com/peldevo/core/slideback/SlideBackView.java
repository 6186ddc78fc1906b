/*
 * Draws a slide-back indicator whose progress, rate, runs from 0 up to the view's width, while
 * ISlideView does the actual painting from that rate. updateRate either sets the rate directly or
 * animates toward it. The view sets itself to GONE whenever the rate is 0, so an idle indicator
 * takes no space.
 */
package com.peldevo.core.slideback;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 横向滚动的view
 */
public class SlideBackView extends View {

    private static final DecelerateInterpolator INTERPOLATOR = new DecelerateInterpolator();//动画插值器
    private float rate = 0;//滑动比率

    private ValueAnimator animator;
    private ISlideView slideView;//接口

    public SlideBackView(Context context, ISlideView slideView) {
        super(context);
        setSlideView(slideView);
    }

    //取消动画
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void applyAnimatedRate(ValueAnimator animation) {
        rate = (float) animation.getAnimatedValue();
        postInvalidate();
        // Animated frames hide the view only when the value lands exactly on 0, normally the last
        // frame of a return animation.
        setVisibility(rate == 0 ? GONE : VISIBLE);
    }

    public ISlideView getSlideView() {
        return slideView;
    }

    @Override
    public void onDetachedFromWindow() {
        cancelAnimation();
        // Resetting here keeps the view from reappearing mid-slide if it is attached again.
        if (rate != 0) {
            rate = 0;
            invalidate();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw( Canvas canvas) {
        super.onDraw(canvas);
        slideView.onDraw(canvas, rate);//填充canvas
    }

    //设置滚动的视图
    public SlideBackView setSlideView(ISlideView slideView) {
        this.slideView = slideView;
        // The size comes from the ISlideView, and FrameLayout params match the parent
        // SlideControlLayout, which is a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(slideView.getWidth(), slideView.getHeight()));
        return this;
    }

    //更新滑动比率
    public void updateRate(float newRate, boolean animate) {
        // Only the upper end is clamped: with width 60, a request of 90 becomes 60. Negative
        // values pass through, but the callers in SlideControlLayout send absolute values.
        if (newRate > getWidth()) {
            newRate = getWidth();
        }
        if (rate == newRate) {
            return;
        }
        // Cancelling first stops a running animation's update callbacks from overwriting the new
        // rate.
        cancelAnimation();
        if (!animate) {//不需要动画
            rate = newRate;
            invalidate();
            if (rate == 0) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
            }
            return;
        }
        animator = ValueAnimator.ofFloat(rate, newRate);
        animator.setDuration(200);
        animator.addUpdateListener(anim -> applyAnimatedRate(anim));
        animator.setInterpolator(INTERPOLATOR);
        animator.start();
    }
}
