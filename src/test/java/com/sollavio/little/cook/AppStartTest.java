/*
 * Launches the app from its manifest and checks what start-up leaves behind: the Robolectric
 * application registered as GameApplication's instance, a stored udid and random number in the
 * user-info preferences, a resumed GameActivity, and the slogan image over its window.
 */
package com.sollavio.little.cook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.ytBUIS.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestWithTheSloganCover() {
        Activity activity = GameBridge.start();

        assertSame(RuntimeEnvironment.getApplication(), GameApplication.getInstance());
        SharedPreferences info = activity.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        assertTrue(info.getString("udid", "").contains("-00-"));
        // The default of 0 would mean the value was never written.
        assertNotEquals(0, info.getInt("indefia_random", 0));
        assertTrue(activity instanceof GameActivity);
        assertTrue(activity.isResumed());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The cover is the last child added to the decor view, and the drawable's resource id
        // shows which image it was made from.
        ImageView cover = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(R.drawable.splash_slogan_with_bg, shadowOf(cover.getDrawable()).getCreatedFromResId());
    }
}
