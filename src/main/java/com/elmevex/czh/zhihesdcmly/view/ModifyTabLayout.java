/*
 * Gives every tab a centred, single-line TextView as its custom view when the tab is added, and
 * styleTab paints that view from the current size, colour and padding fields. Each setter stores
 * its value and restyles all tabs, then applyMode chooses between scrolling and equal-width tabs.
 * The indicator is a LineDrawable that reads bottomLineWidth and linePaint at draw time, so
 * changing either needs only a redraw.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabLayout whose tabs are TextViews styled by the setters (size, colours, padding) and whose
 * underline is a bar of fixed width centred under the selected tab. Setters apply to the tabs
 * already present and to tabs added later (setupWithViewPager adds one per page title).
 */
public class ModifyTabLayout extends TabLayout {
    private float textSize;
    private int textColorSelect;
    private int textColorUnSelect;
    private int innerPaddingLeft, innerPaddingRight;
    private boolean needEqual;
    /**
     * Width the tabs must fit in for equal mode; only setNeedEqual sets it.
     */
    private int screenWidth;
    private int bottomLineWidth;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ModifyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelectedTabIndicator(new LineDrawable());
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.getCustomView() == null) {
            TextView textView = new TextView(getContext());
            // TabLayout puts the tab's text into a custom view's android.R.id.text1 child, so the
            // id makes page titles appear here.
            textView.setId(android.R.id.text1);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            tab.setCustomView(textView);
        }
        // Styled before super.addTab so the tab shows the current look at once; applyMode runs
        // afterwards so the new tab counts in the width check.
        styleTab(tab);
        super.addTab(tab, position, setSelected);
        applyMode();
    }

    private void styleTab(Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The selected state set comes first because ColorStateList uses the first set that
        // matches; the empty set matches everything as the unselected fallback.
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{textColorSelect, textColorUnSelect}));
        textView.setPadding(innerPaddingLeft, 0, innerPaddingRight, 0);
    }

    private void styleTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            styleTab(getTabAt(i));
        }
        applyMode();
    }

    /**
     * With needEqual the tabs share the given width equally when their texts fit in it; otherwise
     * (or when they do not fit) the strip scrolls and each tab is as wide as its text.
     */
    private void applyMode() {
        int mode = MODE_SCROLLABLE;
        if (needEqual) {
            float total = 0;
            for (int i = 0; i < getTabCount(); i++) {
                Tab tab = getTabAt(i);
                TextView textView = (TextView) tab.getCustomView();
                // For three tabs whose texts measure 60px each with 10px padding on both sides,
                // total is 240px: width 300 gives equal tabs, width 200 gives scrolling.
                total += textView.getPaint().measureText(tab.getText().toString()) + innerPaddingLeft + innerPaddingRight;
            }
            if (total <= screenWidth) {
                mode = MODE_FIXED;
            }
        }
        // Only changed values are set, leaving the tab mode untouched when it already matches.
        if (getTabMode() != mode) {
            setTabMode(mode);
        }
        // In fixed mode, GRAVITY_FILL splits the width equally among the tabs.
        if (mode == MODE_FIXED && getTabGravity() != GRAVITY_FILL) {
            setTabGravity(GRAVITY_FILL);
        }
    }

    public void setNeedEqual(boolean needEqual, int width) {
        this.needEqual = needEqual;
        this.screenWidth = width;
        applyMode();
    }

    public void setViewHeight(int height) {
        // Layout params exist only once the view has a parent, so this must run after inflation or
        // after the view is added.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }

    public void setBottomLineWidth(int width) {
        this.bottomLineWidth = width;
        invalidate();
    }

    public void setBottomLineHeight(int height) {
        // TabLayout uses this height for the indicator's bounds, which LineDrawable fills
        // vertically.
        setSelectedTabIndicatorHeight(height);
    }

    public void setBottomLineHeightBgResId(int colorResId) {
        linePaint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    public void setItemInnerPaddingLeft(int padding) {
        this.innerPaddingLeft = padding;
        styleTabs();
    }

    public void setItemInnerPaddingRight(int padding) {
        this.innerPaddingRight = padding;
        styleTabs();
    }

    public void setmTextColorSelect(int color) {
        this.textColorSelect = color;
        styleTabs();
    }

    public void setmTextColorUnSelect(int color) {
        this.textColorUnSelect = color;
        styleTabs();
    }

    public void setTextSize(float sp) {
        this.textSize = sp;
        styleTabs();
    }

    /**
     * The selected-tab indicator: TabLayout gives it the selected tab's bounds (and slides them
     * while paging); it paints a bar of bottomLineWidth centred in them.
     */
    private class LineDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            // With bounds 200..320 and a bottomLineWidth of 40, centerX is 260 and the bar spans
            // 240..280.
            Rect b = getBounds();
            float left = b.centerX() - bottomLineWidth / 2f;
            canvas.drawRect(left, b.top, left + bottomLineWidth, b.bottom, linePaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // The bar covers only part of its bounds, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
