/*
 * Spinner drawable of five vertical bars that stretch in height one after another, forming a wave.
 * onCreateChild makes the bars with delays staggered by 100 ms. onBoundsChange lays them out side
 * by side inside a square clipped from the bounds. Each bar's own animator drives its vertical
 * scale over a 1200 ms cycle.
 */
package com.sollavio.unity.sdk.utils.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Build;

import com.sollavio.unity.sdk.utils.spinkit.animation.SpriteAnimatorBuilder;
import com.sollavio.unity.sdk.utils.spinkit.sprite.RectSprite;
import com.sollavio.unity.sdk.utils.spinkit.sprite.Sprite;
import com.sollavio.unity.sdk.utils.spinkit.sprite.SpriteContainer;

public class Wave extends SpriteContainer {

    @Override
    public Sprite[] onCreateChild() {
        WaveItem[] waveItems = new WaveItem[5];
        for (int i = 0; i < waveItems.length; i++) {
            waveItems[i] = new WaveItem();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Bar i starts 100 ms after bar i-1; on Android N and later the offsets are
                // positive (600 to 1000), before that negative (-1200 to -800).
                waveItems[i].setAnimationDelay(600 + i * 100);
            } else {
                waveItems[i].setAnimationDelay(-1200 + i * 100);
            }
        }
        return waveItems;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        Rect rect = clipSquare(bounds);
        // Integer division throughout. Example: a 100-pixel square gives slotWidth 20 and
        // itemWidth 100/5*3/5 = 12, so bar 0 spans 4 to 16 after the 4-pixel inset.
        int slotWidth = rect.width() / getChildCount();
        int itemWidth = rect.width() / 5 * 3 / 5;
        for (int i = 0; i < getChildCount(); i++) {
            Sprite sprite = getChildAt(i);
            int l = rect.left + slotWidth * i;
            int inset = slotWidth / 5;
            l += inset;
            int r = l + itemWidth;
            sprite.setDrawBounds(l, rect.top, r, rect.bottom);
        }
    }

    private class WaveItem extends RectSprite {
        WaveItem() {
            // Starts at the resting 0.4 scale, matching the first and last keyframes.
            setScaleY(0.4f);
        }

        @Override
        public ValueAnimator onCreateAnimation() {
            // Over 1200 ms the bar grows from 0.4 to full height by 240 ms, drops back to 0.4 by
            // 480 ms and rests there until the cycle ends.
            float fractions[] = new float[]{0f, 0.2f, 0.4f, 1f};
            return new SpriteAnimatorBuilder(this)
                    .scaleY(fractions, 0.4f, 1f, 0.4f, 0.4f)
                    .duration(1200)
                    .easeInOut(fractions)
                    .build();

        }
    }
}
