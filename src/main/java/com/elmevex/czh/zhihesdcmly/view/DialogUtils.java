/*
 * Builds a share sheet at the bottom of the screen. Each target row passes the given url to the
 * matching SharedListener method and then closes the dialog; cancel only closes it. The dialog
 * spans the screen width, uses the BottomDialog style and animation, and closes on an outside
 * touch.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;

public class DialogUtils {

    /**
     * Callers implement one method per share target; each receives the url passed to
     * showSharedDialog.
     */
    public interface SharedListener {
        void sharedToWXFriend(String url);

        void sharedToWXFriendCircle(String url);

        void sharedToWXCollect(String url);

        void sharedToQQFriend(String url);

        void sharedToQQZone(String url);

        void sharedToSina(String url);
    }

    /**
     * listener is used only inside the click handlers, so it is not called until the user taps a
     * row.
     */
    public static void showSharedDialog(Activity context, final String url, SharedListener listener) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_layout_shared, null, false);
        LinearLayout dlgSharedWxFriend = (LinearLayout) contentView.findViewById(R.id.dlg_shared_wx_friend);
        LinearLayout dlgSharedWxFriendCircle = (LinearLayout) contentView.findViewById(R.id.dlg_shared_wx_friend_circle);
        LinearLayout dlgSharedQqFriend = (LinearLayout) contentView.findViewById(R.id.dlg_shared_qq_friend);
        LinearLayout dlgSharedQqFriendZone = (LinearLayout) contentView.findViewById(R.id.dlg_shared_qq_friend_zone);
        LinearLayout dlgSharedSina = (LinearLayout) contentView.findViewById(R.id.dlg_shared_sina);
        LinearLayout dlgSharedWxCollect = (LinearLayout) contentView.findViewById(R.id.dlg_shared_wx_collect);
        TextView dlgSharedCancel = (TextView) contentView.findViewById(R.id.dlg_shared_cancel);

        // Cancel dismisses without calling the listener.
        dlgSharedCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // In every share row the listener is called before dismiss, so the callback runs while the
        // dialog is still showing.
        dlgSharedWxFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXFriend(url);
                bottomDialog.dismiss();
            }
        });

        dlgSharedWxFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXFriendCircle(url);
                bottomDialog.dismiss();
            }
        });

        dlgSharedWxCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToWXCollect(url);
                bottomDialog.dismiss();
            }
        });

        dlgSharedQqFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToQQFriend(url);
                bottomDialog.dismiss();
            }
        });

        dlgSharedQqFriendZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToQQZone(url);
                bottomDialog.dismiss();
            }
        });

        dlgSharedSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sharedToSina(url);
                bottomDialog.dismiss();
            }
        });

        // Layout params are read after setContentView, which gives contentView a parent and
        // therefore layout params to edit.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // The sheet is as wide as the screen, e.g. 1080 px, so it fills the bottom edge.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.setCanceledOnTouchOutside(true);
        // Bottom gravity and the animation style are set on the window before show, so the first
        // appearance uses them.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }
}
