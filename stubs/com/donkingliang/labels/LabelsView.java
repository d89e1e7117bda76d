// Stand-in for LabelsView (com.donkingliang.labels): small working replacement.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private static final String NS = "http://schemas.android.com/apk/res-auto";
    private static final int SELECTED_COLOR = Color.parseColor("#009944");

    private final boolean multi;
    private final List<Integer> selected = new ArrayList<>();
    private OnLabelClickListener listener;
    private final int space;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(8);
        String type = attrs.getAttributeValue(NS, "selectType");
        multi = type != null && type.trim().equalsIgnoreCase("MULTI");
    }

    public void setLabels(List<String> labels) {
        removeAllViews();
        selected.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final String data = labels.get(i);
            final TextView label = new TextView(getContext());
            label.setText(data);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                    if (listener != null) {
                        listener.onLabelClick(label, data, position);
                    }
                }
            });
            addView(label);
            style(label, false);
        }
    }

    public List<Integer> getSelectLabels() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (selected.contains(i)) {
                result.add(i);
            }
        }
        return result;
    }

    public void setOnLabelClickListener(OnLabelClickListener l) {
        listener = l;
    }

    private void toggle(int position) {
        if (!multi) {
            return;
        }
        if (!selected.remove(Integer.valueOf(position))) {
            selected.add(position);
        }
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i), selected.contains(i));
        }
    }

    private void style(TextView label, boolean on) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        bg.setColor(on ? SELECTED_COLOR : Color.WHITE);
        bg.setStroke(dp(1), on ? SELECTED_COLOR : Color.parseColor("#CCCCCC"));
        label.setBackground(bg);
        label.setTextColor(on ? Color.WHITE : Color.parseColor("#666666"));
        label.setSelected(on);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, lineHeight = 0, height = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && bounded && x + w > maxWidth) {
                height += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            x += w + space;
            width = Math.max(width, x - space);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxX) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
