/*
 * Holds the two thumb values in leftValue and rightValue and maps them to x along a track inset by
 * the thumb radius on each side. setValue and setRules clamp the pair into range and enforce the
 * reserve gap. A touch picks the nearer thumb on down, then moveThumb turns each x back into a
 * snapped value and limits it by the other thumb. onDraw reads the values every frame, so each
 * change ends with invalidate.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two-thumb slider over [min, max], drawn on a Canvas. setRules gives the range, the smallest
 * allowed gap between the thumbs (reserve) and the number of steps the thumbs snap to (cells; 0 or
 * 1 means no snapping). Without setRules the first setValue call sets the range. Dragging a thumb
 * reports the current pair to the OnRangeChangedListener.
 */
public class RangeSeekBar extends View {
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    private float minRange = 0, maxRange = 100, reserve = 0;
    private int cells = 0;
    /**
     * False means the range is still the 0..100 default, which the next setValue with max > min
     * replaces.
     */
    private boolean rulesSet = false;
    private float leftValue = 0, rightValue = 100;
    /**
     * 0 means no thumb is held, 1 the left thumb, 2 the right.
     */
    private int touching = 0;
    private OnRangeChangedListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setStrokeWidth(density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRules(float min, float max, float reserve, int cells) {
        this.minRange = min;
        this.maxRange = max;
        this.reserve = reserve;
        this.cells = cells;
        this.rulesSet = true;
        // Re-applies the current pair so it is clamped into the new range and gap.
        setValue(leftValue, rightValue);
    }

    public void setValue(float min, float max) {
        if (!rulesSet && max > min) {
            minRange = min;
            maxRange = max;
            rulesSet = true;
        }
        leftValue = clamp(min, minRange, maxRange);
        rightValue = clamp(max, minRange, maxRange);
        // With range 0..100, reserve 10 and values 95 and 97, right becomes min(100, 105) = 100
        // and left becomes 90.
        if (rightValue - leftValue < reserve) {
            rightValue = Math.min(maxRange, leftValue + reserve);
            leftValue = rightValue - reserve;
        }
        invalidate();
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float lineLeft() {
        // Inset by the thumb radius plus 1dp, the stroke width, so a thumb at either end is drawn
        // whole.
        return getPaddingLeft() + thumbRadius() + density;
    }

    private float lineRight() {
        return getWidth() - getPaddingRight() - thumbRadius() - density;
    }

    private float valueToX(float value) {
        // With range 0..100 and a track from 30 to 330px, the value 25 maps to 105px.
        return lineLeft() + (value - minRange) / (maxRange - minRange) * (lineRight() - lineLeft());
    }

    private float xToValue(float x) {
        float width = lineRight() - lineLeft();
        // A track width of zero or less, as before layout, maps every x to minRange.
        float value = width <= 0 ? minRange : minRange + (x - lineLeft()) / width * (maxRange - minRange);
        value = clamp(value, minRange, maxRange);
        if (cells > 1) {
            float step = (maxRange - minRange) / cells;
            // With range 0..100 and cells 4 the step is 25, so 37 snaps to 25 and 38 snaps to 50.
            value = minRange + Math.round((value - minRange) / step) * step;
        }
        return value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for a thumb plus 2dp above and below, plus padding; resolveSize lets an exact or
        // tighter height from the parent win.
        int height = (int) (2 * thumbRadius() + 4 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the area inside the padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float lx = valueToX(leftValue);
        float rx = valueToX(rightValue);
        linePaint.setColor(0xFFDDDDDD);
        canvas.drawLine(lineLeft(), cy, lineRight(), cy, linePaint);
        linePaint.setColor(0xFF6BA240);
        canvas.drawLine(lx, cy, rx, cy, linePaint);
        // Each thumb is a white fill with a grey outline drawn over it.
        for (float x : new float[]{lx, rx}) {
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setColor(0xFFBBBBBB);
            canvas.drawCircle(x, cy, thumbRadius(), thumbPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - valueToX(leftValue));
                float dr = Math.abs(x - valueToX(rightValue));
                // Equal distance (thumbs on top of each other): pick by direction of the touch.
                touching = dl < dr || (dl == dr && x < valueToX(leftValue)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lifting position is applied too, so the final value matches where the finger
                // left.
                moveThumb(x);
                touching = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        if (touching == 0) {
            return;
        }
        float value = xToValue(x);
        if (touching == 1) {
            // The left thumb stays at least reserve below the right one, and then no lower than
            // minRange.
            leftValue = Math.min(value, rightValue - reserve);
            leftValue = Math.max(leftValue, minRange);
        } else {
            rightValue = Math.max(value, leftValue + reserve);
            rightValue = Math.min(rightValue, maxRange);
        }
        invalidate();
        if (listener != null) {
            // Reported on every touch step, not only on release, with the values after clamping.
            listener.onRangeChanged(this, leftValue, rightValue);
        }
    }
}
