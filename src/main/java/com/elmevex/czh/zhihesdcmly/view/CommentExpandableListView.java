/*
 * Lets the list measure itself against a height limit too large to bind, so all groups and
 * children are laid out and the outer ScrollView does the scrolling.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Comment list that shows all its groups and replies, for use inside a ScrollView.
 */
public class CommentExpandableListView extends ExpandableListView {
    public CommentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a MeasureSpec holds, since its top two bits store the
        // mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
