/*
 * Covers an activity's window with a full-screen image. The image is found again by its TAG in the
 * decor view, so no reference is kept between the two calls; hideSplash posts its work to the UI
 * thread, so callers on other threads can use it.
 */
package com.peldevo.core.view.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

//盖在Activity内容上的开屏图
public class SplashView {

    private static final String TAG = "SplashView";

    //显示开屏图
    public static void initDrawableSplash(Activity activity, int drawableRes) {
        ImageView imageView = new ImageView(activity);
        imageView.setTag(TAG);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableRes);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    //移除开屏图，游戏线程调用时切到主线程
    public static void hideSplash(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                // Finds only the first view with this tag; a null result, when nothing is shown,
                // makes the call a no-op.
                View splash = decorView.findViewWithTag(TAG);
                if (splash != null) {
                    decorView.removeView(splash);
                }
            }
        });
    }
}
