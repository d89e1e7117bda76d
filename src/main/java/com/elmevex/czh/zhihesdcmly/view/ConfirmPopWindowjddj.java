/*
 * Shows a popup of fixed level tags and, on confirm, writes the chosen names to one TextView and
 * their ids to another. initialize builds the name list and id list together, passes the names to
 * LabelsView, inflates the layout and sizes and dims the window. onClick turns each selected
 * position into a name and an id through those two index-aligned lists, then dismisses.
 */
package com.elmevex.czh.zhihesdcmly.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.elmevex.czh.zhihesdcmly.R;

import java.util.ArrayList;
import java.util.List;

public class ConfirmPopWindowjddj extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_xldz_jdpj_qd;
    private LabelsView labels_xldz_jqpj;
    /**
     * list holds the shown names and listid their ids at the same positions.
     */
    private List<String>list=new ArrayList<>();
    /**
     * list1 and listids collect each confirm's picks and are never emptied, so they persist for
     * the popup's lifetime.
     */
    private List<String>list1=new ArrayList<>();
    private List<String>listid=new ArrayList<>();
    private List<String>listids=new ArrayList<>();
    private TextView textView,listid1;
    public ConfirmPopWindowjddj(Context context, TextView textView,TextView listid1) {
        super(context);
        this.context = context;
        this.textView = textView;
        this.listid1 = listid1;
        initialize();
    }
    private void initialize(){
        // Names and ids are added in pairs so index i means the same level in both lists: index 0
        // is "1A" with id "1", and the last entry has id "6".
        list.add("1A");
        listid.add("1");
        list.add("2A");
        listid.add("2");
        list.add("3A");
        listid.add("3");
        list.add("4A");
        listid.add("4");
        list.add("5A");
        listid.add("5");
        list.add("其他");
        listid.add("6");
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xldz_jddj,null);
        tv_xldz_jdpj_qd = (TextView) view.findViewById(R.id.tv_xldz_jdpj_qd);
        labels_xldz_jqpj = (LabelsView) view.findViewById(R.id.labels_xldz_jqpj);
        tv_xldz_jdpj_qd.setOnClickListener(this);
        labels_xldz_jqpj.setLabels(list);
        setContentView(view);
        initWindow();
    }
    private void initWindow(){
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Width is 45% of the screen width; height wraps the labels.
        setWidth((int) (w*0.45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dimming starts at construction and lasts until the dismiss listener sets alpha back to
        // 1.
        backgroundAlpha((Activity) context,0.8f);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context,1f);
            }
        });
    }
    /**
     * Changes the Activity window's alpha and sets FLAG_DIM_BEHIND.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    public void showAtBottom(View v) {
        int w = v.getWidth();
        // Horizontal offset is |(anchor width - popup width) / 2| and the vertical gap is 10 px.
        int x = (w - getWidth()) / 2;
        int off = Math.abs(x);
        showAsDropDown(v, off, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_xldz_jdpj_qd:
                for (int i=0;i<labels_xldz_jqpj.getSelectLabels().size();i++){
                    list1.add(list.get((labels_xldz_jqpj.getSelectLabels().get(i))));
                    listids.add(listid.get(labels_xldz_jqpj.getSelectLabels().get(i)));
                }
                // With no selection only the name label resets, and the id TextView is left as it
                // was.
                if (list1.size()==0){
                    textView.setText("景区等级");
                }else {
                    // toString gives bracketed text such as "[1A, 3A]", and the ids match, e.g.
                    // "[1, 3]".
                    textView.setText(list1.toString());
                    listid1.setText(listids.toString());
                }
                dismiss();
                break;
        }
    }



}
