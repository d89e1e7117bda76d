/*
 * Shows a dropdown popup with minimum and maximum sight-count fields and writes a count-range
 * summary into the TextView given to the constructor when confirm is tapped. initialize inflates
 * the layout and hooks the confirm button. initWindow sizes the window and dims the host Activity
 * until the dismiss listener restores it, so the context must be an Activity. showAtBottom places
 * it under an anchor view, and onClick always dismisses after building the text.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.vise.log.ViseLog;

public class ConfirmPopWindowJdgs extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView textView,tv_xldz_jdgs_qd;
    /**
     * et_jdgs_zsjd holds the minimum and et_jdgs_zdjd the maximum; onClick reads them in that
     * order into string1 and string2.
     */
    private EditText et_jdgs_zdjd,et_jdgs_zsjd;
    public ConfirmPopWindowJdgs(Context context, TextView textView) {
        super(context);
        this.context = context;
        this.textView = textView;
        initialize();
    }
    private void initialize(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xldz_jdgs,null);
        tv_xldz_jdgs_qd = (TextView) view.findViewById(R.id.tv_xldz_jdgs_qd);
        et_jdgs_zdjd = (EditText) view.findViewById(R.id.et_jdgs_zdjd);
        et_jdgs_zsjd = (EditText) view.findViewById(R.id.et_jdgs_zsjd);
        tv_xldz_jdgs_qd.setOnClickListener(this);
        setContentView(view);
        initWindow();

    }
    private void initWindow(){
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // The window takes 45% of the screen width and wraps its content height.
        setWidth((int) (w*0.45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        backgroundAlpha((Activity) context,0.8f);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context,1f);
            }
        });
    }
    /**
     * Sets the Activity window's alpha and adds FLAG_DIM_BEHIND; it is called with 0.8 when the
     * popup is built and with 1 on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    public void showAtBottom(View v) {
        int w = v.getWidth();
        // Horizontal offset is |(anchor width - popup width) / 2|, e.g. 400 and 486 give |-43| =
        // 43, and the popup sits 10 px below the anchor.
        int x = (w - getWidth()) / 2;
        int off = Math.abs(x);
        showAsDropDown(v, off, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_xldz_jdgs_qd:
                String string1= et_jdgs_zsjd.getText().toString();
                String string2= et_jdgs_zdjd.getText().toString();
                    // The appended "0" makes an empty field parse as 0; dividing by 10 gets back
                    // the typed number, e.g. "7" gives 70 and then 7.
                    int                    i1= Integer.parseInt(string1+"0");
                int i2= Integer.parseInt(string2+"0");
                if (string1.isEmpty()&&string2.isEmpty()){
                    textView.setText("景点个数");
                }else if (string1.isEmpty()){
                    // A one-sided range caps at 10, so a maximum of 12 with no minimum is shown as
                    // below 10.
                    if (i2/10>=10){
                        textView.setText("10个景点以下");
                    }else {
                        textView.setText(et_jdgs_zdjd.getText().toString()+"个景点以下");
                    }
                }else if (string2.isEmpty()){
                    if (i1/10>=10){
                        ViseLog.d(i1+"==="+i2);
                        textView.setText("10个景点以上");
                    }else {
                        textView.setText(et_jdgs_zsjd.getText().toString()+"个景点以上");
                    }
                }else {
                    // With both fields filled, a maximum of 10 or more becomes "min to 10", and
                    // the order check below is skipped.
                    if (i2/10>=10){
                        textView.setText(et_jdgs_zsjd.getText().toString()+"个-10个景点");
                    }else {
                        if (i1/10<0){
                            textView.setText("0个景点-"+et_jdgs_zdjd.getText().toString()+"个景点");
                        }else {
                            // If the minimum is greater than the maximum, a toast is shown instead
                            // of changing the label, and the popup is still dismissed.
                            if (i1/10>i2/10){
                                Toast.makeText(context, "最多景点不能比最少景点多", Toast.LENGTH_LONG).show();
                            }else {
                                textView.setText(et_jdgs_zsjd.getText().toString()+"个景点-"+et_jdgs_zdjd.getText().toString()+"个景点");
                            }
                        }
                    }
                }
                    dismiss();
                    break;
        }
    }
}
