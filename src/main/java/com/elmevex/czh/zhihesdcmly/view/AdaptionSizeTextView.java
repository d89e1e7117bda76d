/*
 * Shrinks its text one pixel at a time, testing each size on a copy of its own paint, until the
 * text fits the width inside the padding. It refits whenever the text or the width changes, and
 * every refit starts from the size read from the layout.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lowers its text size until the text fits on one line of its width, never below
 * a third of the size set in the layout.
 */
public class AdaptionSizeTextView extends TextView {
    private float maxTextSize;
    private Paint testPaint = new Paint();

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once, so a later, shorter text can grow back toward the layout size.
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    private void refitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Width is 0 before layout, so the fit waits for onSizeChanged.
        if (available <= 0) {
            return;
        }
        float size = maxTextSize;
        float minSize = maxTextSize / 3;
        // Trial sizes go to a copy, leaving the view's own paint untouched until the final size is
        // set.
        testPaint.set(getPaint());
        testPaint.setTextSize(size);
        // With a 42px layout size the loop stops at 14px even if the text still overflows.
        while (size > minSize && testPaint.measureText(text) > available) {
            size -= 1;
            testPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
