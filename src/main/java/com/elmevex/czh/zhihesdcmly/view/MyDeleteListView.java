/*
 * Installs its own long-press listener in the constructor, so any OnItemLongClickListener set
 * later replaces the delete behaviour. A long press opens a confirm dialog, and only its positive
 * button passes the pressed position to onDelete.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows are deleted by a long press: after the user confirms, the
 * OnDeleteListener gets the row's position. Deleting the data is left to the listener.
 */
public class MyDeleteListView extends ListView {
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private OnDeleteListener onDeleteListener;

    public MyDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // With no listener the press is left unconsumed, so normal long-press handling
                // goes on.
                if (onDeleteListener == null) {
                    return false;
                }
                new AlertDialog.Builder(getContext())
                        .setMessage("确定要删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the value captured when the long press happened.
                                onDeleteListener.onDelete(position);
                            }
                        })
                        .show();
                // Consuming the long press stops it from also being handled as a normal item
                // click.
                return true;
            }
        });
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
