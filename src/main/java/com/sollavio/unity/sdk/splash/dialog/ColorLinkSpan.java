/*
 * Base class for clickable text spans: links are drawn in one fixed color parsed from a hex
 * string, without an underline, and each subclass supplies its own onClick.
 */
package com.sollavio.unity.sdk.splash.dialog;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ColorLinkSpan extends ClickableSpan {
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#ce0802"));
		ds.setUnderlineText(false);
	}
}
