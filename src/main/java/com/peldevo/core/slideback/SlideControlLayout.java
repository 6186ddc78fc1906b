/*
 * Turns a swipe that starts at the left screen edge into a back navigation. onInterceptTouchEvent
 * claims touches that go down within edgeWidth of the left edge. onTouchEvent then tracks the drag
 * in downX, deltaX and dragging, feeds half the horizontal distance to SlideBackView as its rate
 * and moves the indicator to follow the finger vertically. On release, a rightward drag of at
 * least twice the indicator width calls goBack; otherwise the indicator animates back to 0.
 * attachToActivity places the layout over the whole window.
 */
package com.peldevo.core.slideback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.peldevo.core.utils.ActivityUtils;
import com.peldevo.core.utils.ScreenUtils;

//布局中添加一个SlideView滑动回退视图

public class SlideControlLayout extends FrameLayout {

    /**
     * Measured in raw screen pixels and compared with getRawX, not with coordinates local to this
     * layout.
     */
    private int edgeWidth;
    private final SlideBackView slideBackView;
    private final OnSlide listener;
    private boolean slideEnabled = true;
    private float downX;
    private float deltaX;
    private boolean dragging = false;

    //在布局中添加滑动视图
    public SlideControlLayout(Context context, int edgeWidth, ISlideView slideView, OnSlide listener) {
        super(context);
        this.edgeWidth = edgeWidth;
        this.listener = listener;
        slideBackView = new SlideBackView(context, slideView);
        addView(slideBackView);
    }

    private void goBack() {
        if (listener == null) {
            // Without a listener, the back press goes to whatever ActivityUtils.getActivityContext
            // returns for this layout's context.
            ActivityUtils.getActivityContext(getContext()).onBackPressed();
        } else {
            listener.onSlideBack();
        }
    }

    private void updateScroll(SlideBackView slideView, int y) {
        if (!slideView.getSlideView().scrollVertical()) {
            scrollTo(0, 0);
            return;
        }
        // Centers the indicator on the finger: with an indicator height of 200 and a raw y of 500,
        // y becomes 400, and scrollTo(0, -400) moves the child down so that its middle sits at
        // 500.
        y = y - (slideView.getHeight() / 2);
        scrollTo(0, -y);
    }

    //把layout关联到目标Activity中
    public SlideControlLayout attachToActivity(Activity activity) {
        ViewParent parent = getParent();
        // A view can have only one parent, and ViewGroup.addView throws if it already has one, so
        // the layout is detached first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        ViewGroup aDecorView = (ViewGroup) activity.getWindow().getDecorView();
        aDecorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /*
    用于拦截事件序列,该方法并不是View的方法。
    只有在ViewGroup中才有，View中是没有这个方法的，因为View没有子View再传递事件序列了，它们不存在拦截事件的必要性。
    如果onInterceptTouchEvent方法返回true,表示它要拦截当前事件序列，那么该事件序列就由它来处理也就是执行当前View的onTouchEvent方法，
    如果onInterceptTouchEvent方法返回false, 则表示它不会拦截事件，事件会继续传递给子View。
    */
    //拦截刚开始按下屏幕左边缘的操作
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return false;
        }
        // Only the initial ACTION_DOWN is claimed, and once true is returned the rest of the
        // gesture is sent to onTouchEvent instead of to the children.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getRawX() <= edgeWidth) {
            //拦截后，可以在onTouchEvent中处理从手指落下到手指离开的整个事件.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    //onTouchEvent作用是处理事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        float x = event.getRawX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getRawY() > ScreenUtils.d2p(getContext(), 100.0F) && x <= edgeWidth) {  //距顶部超过100dp且在边缘内按下才执行
                    downX = x;
                    dragging = true;
                    slideBackView.updateRate(0, false);
                    updateScroll(slideBackView, (int) event.getRawY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    deltaX = x - downX;
                    // The rate is half the drag distance, capped at the width: with width 60, a
                    // 90px drag gives 45, and any drag beyond 120px gives 60.
                    if (Math.abs(deltaX) > slideBackView.getWidth() * 2) {
                        slideBackView.updateRate(slideBackView.getWidth(), false);
                    }else{
                        slideBackView.updateRate(Math.abs(deltaX) / 2, false);
                    }
                    updateScroll(slideBackView, (int) event.getRawY());
                }
                if( dragging ) {
                    return true;
                }else {
                    if (super.onTouchEvent(event)) {
                        return true;
                    }else {
                        return false;
                    }
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                // Uses the signed deltaX, so only a rightward drag of at least twice the width
                // (120px for width 60) counts; the rate is reset without animation right after
                // goBack.
                if (dragging && deltaX >= slideBackView.getWidth() * 2) {  //设置可以离开界面的位置
                    goBack();
                    slideBackView.updateRate(0, false);
                } else {
                    // The return to 0 is animated only if a drag was in progress; otherwise the
                    // rate is set directly.
                    slideBackView.updateRate(0, dragging);
                }
                deltaX = 0;
                dragging = false;
                break;

        }
        // After ACTION_UP, dragging is already false, so the release falls back to FrameLayout's
        // result.
        if( dragging ) {
            return true;
        }else {
            if (super.onTouchEvent(event)) {
                return true;
            }else {
                return false;
            }
        }
    }
}
