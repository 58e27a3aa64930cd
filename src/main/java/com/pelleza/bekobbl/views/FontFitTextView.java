/*
 * Single-line text view that refits its font to its width each time the width or text changes,
 * stepping down one pixel at a time from the size captured at construction. Starting every fit
 * from that base size means a shorter text or a wider view can restore larger sizes.
 */
package com.pelleza.bekobbl.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Custom component that shrinks its font size so the text fits its width
 *
 */

public class FontFitTextView extends TextView {

	private float baseTextSize;
	
	
	/*
	 * Constructors
	 */
	
	public FontFitTextView(Context context) {
		super(context);
		initFontSize();
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFontSize();
	}

	public FontFitTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFontSize();
	}
	
	private void initFontSize() {
		setSingleLine();
		baseTextSize = getTextSize();
	}
	
	
	/*
	 * Font fitting
	 */

	private void fitText(String text, int textViewWidth) {
		// No fitting before layout: a width of 0 means onSizeChanged will refit once a real width
		// arrives.
		if (textViewWidth > 0) {
			TextPaint textPaint = new TextPaint();
			textPaint.set(getPaint());
			int availableWidth = textViewWidth - getPaddingLeft()
					- getPaddingRight();

			// Reduce text size until it fits.
			float textSize = baseTextSize;
			textPaint.setTextSize(textSize);
			while (textPaint.measureText(text) > availableWidth) {
				textPaint.setTextSize((--textSize));
			}
			// The pixel unit matches getTextSize, which returns pixels.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/*
	 * Events
	 */

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Height-only changes skip the refit, because only width affects the fit.
		if (w != oldw) {
			fitText(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before,
			int after) {
		super.onTextChanged(text, start, before, after);
		fitText(text.toString(), getWidth());
	}
}
