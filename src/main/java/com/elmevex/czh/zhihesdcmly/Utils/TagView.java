package com.elmevex.czh.zhihesdcmly.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签控件
 */
public class TagView extends View {

    public interface OnTagDeleteListener {
        void onDelete(View view);
    }

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
