/*
 * Converts dp to pixels, rounding half up: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
 * 28.
 */
package com.peldevo.core.utils;

import android.content.Context;

//屏幕有关类
public class ScreenUtils {

    //dp转px
    public static int d2p(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
