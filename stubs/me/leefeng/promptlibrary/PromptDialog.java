// Stand-in for PromptDialog (me.leefeng.promptlibrary): small working replacement.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PromptDialog {
    private final Activity activity;
    private final Builder builder = new Builder();
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    /**
     * The warn, success and error calls all pass icon 0, so each shows only a plain short Toast,
     * unlike PromptDialog, which shows its own prompt with a matching icon.
     */
    public void showWarn(String text) {
        showCustom(0, text);
    }

    public void showSuccess(String text) {
        showCustom(0, text);
    }

    public void showError(String text) {
        showCustom(0, text);
    }

    /**
     * A nonzero icon only puts an icon and text in a centered Toast, not PromptDialog's own
     * overlay.
     */
    public void showCustom(int icon, String text) {
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        if (icon != 0) {
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(dp(16), dp(16), dp(16), dp(16));
            box.setBackgroundColor(Color.argb(builder.backAlpha, 0, 0, 0));
            ImageView iv = new ImageView(activity);
            iv.setImageResource(icon);
            box.addView(iv);
            TextView tv = new TextView(activity);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            box.addView(tv);
            toast.setView(box);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public void showWarnAlert(String text, PromptButton... buttons) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView msg = new TextView(activity);
        msg.setText(text);
        msg.setTextColor(Color.parseColor("#333333"));
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(dp(20), dp(24), dp(20), dp(24));
        root.addView(msg);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row);
        for (final PromptButton button : buttons) {
            TextView b = new TextView(activity);
            b.setText(button.getText());
            b.setTextColor(Color.parseColor("#007AFF"));
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, dp(12), 0, dp(12));
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(button.getFocusBacColor()));
            bg.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            b.setBackground(bg);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (button.getListener() != null) {
                        button.getListener().onClick(button);
                    }
                }
            });
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        show(root);
    }

    /**
     * withAnim is ignored here, so the ad always appears without the entry animation PromptDialog
     * gives it.
     */
    public ImageView showAd(boolean withAnim, final OnAdClickListener listener) {
        ImageView iv = new ImageView(activity);
        iv.setAdjustViewBounds(true);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setMinimumWidth(dp(240));
        iv.setMinimumHeight(dp(320));
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        show(iv);
        return iv;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private void show(View content) {
        dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setDimAmount(builder.backAlpha / 255f);
        }
        dialog.show();
    }

    private int dp(int v) {
        return (int) (v * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
