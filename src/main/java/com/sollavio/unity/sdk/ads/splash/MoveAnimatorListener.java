/*
 * Finishes a splash-view move animation by moving the view into a banner-sized wrapper placed at
 * the anchor's position inside the parent. The fields have no setter here, and all of them except
 * listener must be assigned before the animation ends; listener may be null and only gets start
 * and end notices.
 */
package com.sollavio.unity.sdk.ads.splash;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class MoveAnimatorListener implements Animator.AnimatorListener {
    SplashManager.SplashMoveListener listener;
    View view;
    ViewGroup wrapper;
    ViewGroup parent;
    int[] anchorLocation;
    float anchorX;
    float anchorY;
    private SplashManager manager = SplashManager.getInstance();
    @Override
    public void onAnimationStart(Animator animation) {
        if (listener != null) {
            listener.onMoveStart(manager.moveDuration);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Scale and position are reset so the view fills the wrapper instead of keeping the
        // animated transform.
        ViewUtils.removeFromParent(view);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setX(0);
        view.setY(0);

        int[] parentLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Converts the anchor's screen position to parent coordinates and adds the anchorX/anchorY
        // offsets; for example, an anchor at (100, 800), a parent at (0, 50) and offsets (10, 10)
        // give (110, 760).
        float x = anchorX - parentLocation[0] + anchorLocation[0];
        float y = anchorY - parentLocation[1] + anchorLocation[1];
        wrapper.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams wrapperLp = new FrameLayout.LayoutParams(manager.bannerWidth, manager.bannerHeight);
        parent.addView(wrapper, wrapperLp);
        wrapper.setTranslationX(x);
        wrapper.setTranslationY(y);
        if (listener != null) {
            listener.onMoveEnd();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
