// Stand-in for StickLayout (com.wkp.sticklayout_lib.widget): small working replacement.
package com.wkp.sticklayout_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical scroll container whose direct XML children are sections, stacked in order. The
 * scroll callback reports the section at the top edge and its index.
 */
public class StickLayout extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollChange(StickLayout v, View currentView, int position, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private final LinearLayout sections;
    private OnScrollChangeListener listener;

    public StickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sections = new LinearLayout(context);
        sections.setOrientation(LinearLayout.VERTICAL);
        super.addView(sections, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        sections.addView(child, index, params instanceof SectionParams ? ((SectionParams) params).linear : params);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new SectionParams(getContext(), attrs);
    }

    /** Carries the LinearLayout params read from XML, so weight and gravity reach the section list. */
    private static class SectionParams extends FrameLayout.LayoutParams {
        final LinearLayout.LayoutParams linear;

        SectionParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            linear = new LinearLayout.LayoutParams(c, attrs);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    public void scrollToView(final View view) {
        if (!isLaidOut()) {
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToView(view);
                }
            });
            return;
        }
        int top = 0;
        View v = view;
        while (v != null && v != sections) {
            top += v.getTop();
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (v == sections) {
            scrollTo(0, top);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < sections.getChildCount(); i++) {
            View child = sections.getChildAt(i);
            if (child.getVisibility() != GONE && child.getTop() <= t) {
                position = i;
            }
        }
        if (position >= 0) {
            listener.onScrollChange(this, sections.getChildAt(position), position, l, t, oldl, oldt);
        }
    }
}
