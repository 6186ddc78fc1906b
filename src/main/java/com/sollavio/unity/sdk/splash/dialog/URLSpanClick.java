/*
 * Base for clickable text spans that draw their text in a fixed red with no underline; subclasses
 * supply onClick.
 */
package com.sollavio.unity.sdk.splash.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class URLSpanClick extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#ce0802"));
        ds.setUnderlineText(false);
    }
}
