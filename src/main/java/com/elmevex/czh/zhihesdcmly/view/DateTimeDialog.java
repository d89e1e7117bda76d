package com.elmevex.czh.zhihesdcmly.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog type of the unused dateTimeDialog field in GerenzlActivity.
 */
public class DateTimeDialog extends Dialog {
    public DateTimeDialog(Context context) {
        super(context);
    }
}
