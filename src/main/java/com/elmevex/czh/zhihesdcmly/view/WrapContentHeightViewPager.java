/*
 * Measures a ViewPager so its height wraps its pages. After a normal measure it remeasures each
 * non-decor page at the pager's inner width with unbounded height, then measures itself again at
 * the tallest of those heights plus vertical padding. Once any page has a non-zero left edge, only
 * the page whose position rounds to the current item counts. A page selection requests a new
 * layout so that the height follows the selected page.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager whose height follows the page being shown. Until the pages have been laid out (every
 * page then sits at x 0) the tallest page is used.
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Without this the height stays at the page measured before; the new measure
                // reruns the filter in onMeasure for the newly selected item.
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // One page step in pixels, so a child's left divided by it gives its page index; e.g. left
        // 2160 with width 1060 and margin 20 gives 2160 / 1080 = 2.
        int pageWidth = getMeasuredWidth() + getPageMargin();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        // Before the first layout every child is still at left 0, so the index test below cannot
        // tell pages apart and all of them count.
        boolean laidOut = false;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getLeft() != 0) {
                laidOut = true;
            }
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (((LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            // pageWidth > 0 keeps the division meaningful when the pager measured zero wide;
            // rounding absorbs small offsets, e.g. left 1070 / 1080 rounds to page 1.
            if (laidOut && pageWidth > 0 && Math.round((float) child.getLeft() / pageWidth) != getCurrentItem()) {
                continue;
            }
            // UNSPECIFIED lets the page report its natural height rather than the height the first
            // super.onMeasure gave it.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // When no page was measured, or every page is zero tall, the result of the first
        // super.onMeasure stands.
        if (height > 0) {
            height += getPaddingTop() + getPaddingBottom();
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
