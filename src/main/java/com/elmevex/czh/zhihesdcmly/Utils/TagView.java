/*
 * Holds a one-method callback for deleting a tag; it receives the tapped view.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.view.View;

/**
 * Holds OnTagDeleteListener, which AuditGridAdapter implements.
 */
public class TagView {

    public interface OnTagDeleteListener {
        void onDelete(View view);
    }
}
