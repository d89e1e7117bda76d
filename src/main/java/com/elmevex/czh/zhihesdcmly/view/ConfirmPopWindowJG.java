/*
 * Shows a dropdown popup with minimum and maximum price fields, and writes a price-range summary
 * into the TextView given to the constructor when its confirm button is tapped. The constructor
 * inflates the layout, wires the confirm click to onClick and sizes the window. initWindow dims
 * the host Activity at once and the dismiss listener undoes it, so the context must be an
 * Activity. Callers place the popup with showAtBottom, and onClick closes it after every confirm.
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

public class ConfirmPopWindowJG extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * textview is the caller's label that receives the summary; tv_xldz_jg_qd is the confirm
     * button.
     */
    private TextView textview,tv_xldz_jg_qd;
    private EditText et_xldz_zdjg,et_xldz_zgjg;
    public ConfirmPopWindowJG(Context context, TextView textview) {
        super(context);
        this.context = context;
        this.textview = textview;
        initialize();
    }
    private void initialize(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xldz_mqys,null);
        tv_xldz_jg_qd = (TextView) view.findViewById(R.id.tv_xldz_jg_qd);
        et_xldz_zgjg = (EditText) view.findViewById(R.id.et_xldz_zgjg);
        et_xldz_zdjg = (EditText) view.findViewById(R.id.et_xldz_zdjg);
        tv_xldz_jg_qd.setOnClickListener(this);
        setContentView(view);
        initWindow();

    }
    private void initWindow(){
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // The popup is 45% of the screen width, e.g. 1080 px gives 486 px.
        setWidth((int) (w*0.45));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The page dims when the popup is built, not when it is shown, and stays dim until
        // dismiss.
        backgroundAlpha((Activity) context,0.8f);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context,1f);
            }
        });
    }
    /**
     * Changes the alpha of the whole Activity window and sets FLAG_DIM_BEHIND; 0.8 fades the page
     * behind the popup and 1 restores it.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    public void showAtBottom(View v) {
        int w = v.getWidth();
        // Centres the popup under the anchor, 10 px below it: an anchor of 500 px and a popup of
        // 450 px give 25. Math.abs keeps the offset positive, so a 300 px anchor gives 75, not
        // -75.
        int x = (w - getWidth()) / 2;
        int off = Math.abs(x);
        showAsDropDown(v, off, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_xldz_jg_qd:
                String                      string1= et_xldz_zdjg.getText().toString();
                String                      string2= et_xldz_zgjg.getText().toString();
                // Appending "0" lets an empty field parse as 0; later /10 gets the typed value
                // back, e.g. "150" becomes 1500, and 1500/10 is 150.
                int                    i1= Integer.parseInt(string1+"0");
                int                    i2= Integer.parseInt(string2+"0");
                // With both fields empty the label goes back to its placeholder. With one field
                // empty the range is open-ended, and values of 2000 or more are shown as 2000.
                if (string1.isEmpty()&&string2.isEmpty()){
                    textview.setText("门票预算");
                }else if (string1.isEmpty()){
                    if (i2/10>=2000){
                        textview.setText("2000元以下");
                    }else {
                        textview.setText(et_xldz_zgjg.getText().toString()+"元以下");
                    }
                }else if (string2.isEmpty()){
                    if (i1/10>=2000){
                        textview.setText("2000元以上");
                    }else {
                        textview.setText(et_xldz_zdjg.getText().toString()+"元以上");
                    }
                }else {
                    if (i2/10>=2000){
                        textview.setText(et_xldz_zdjg.getText().toString()+"元-2000元");
                    }else {
                        if (i1/10<0){
                            textview.setText("0元-"+et_xldz_zgjg.getText().toString());
                        }else {
                            // If the minimum is above the maximum, only a toast is shown and the
                            // label keeps its old text, but the popup still closes.
                            if (i1/10>i2/10){
                                Toast.makeText(context, "最高价不能比最低价高", Toast.LENGTH_LONG).show();
                            }else {
                                textview.setText(et_xldz_zdjg.getText().toString()+"元-"+et_xldz_zgjg.getText().toString()+"元");
                            }
                        }
                    }
                }
                dismiss();
                break;
        }
    }
}
