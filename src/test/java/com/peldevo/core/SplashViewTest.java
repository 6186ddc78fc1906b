/*
 * Checks that the launched game activity covers its window with an image view added as the decor
 * view's last child. It also checks that GameActivity.hideSplashView removes that view once the
 * main looper has settled.
 */
package com.peldevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollavio.little.cook.GameActivity;
import com.sollavio.little.cook.GameBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashViewTest {

    @Test
    public void hideSplashViewRemovesTheSloganCover() {
        Activity activity = GameBridge.start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ImageView cover = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        // The cover is laid out at the full size of the decor view.
        assertEquals(decor.getWidth(), cover.getWidth());
        assertEquals(decor.getHeight(), cover.getHeight());

        GameActivity.hideSplashView();
        GameBridge.settle();
        assertFalse(decor.indexOfChild(cover) >= 0);
    }
}
