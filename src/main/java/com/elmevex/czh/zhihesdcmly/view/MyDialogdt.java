package com.elmevex.czh.zhihesdcmly.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of the unused "dialog" fields in TansuoActivity and YonhuzhujiActivity.
 */
public class MyDialogdt extends Dialog {
    public MyDialogdt(Context context) {
        super(context);
    }
}
