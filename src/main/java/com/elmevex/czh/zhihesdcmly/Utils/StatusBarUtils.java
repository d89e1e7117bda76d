/*
 * Sets the status bar colour of one activity's window from a colour resource id, resolved through
 * ContextCompat. Below Lollipop nothing happens. From Lollipop on, the window is first flagged to
 * draw system bar backgrounds, which setStatusBarColor needs before it takes effect.
 */
package com.elmevex.czh.zhihesdcmly.Utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /** colorResId 为颜色资源id，如 R.color.xbjys_color */
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }
}
