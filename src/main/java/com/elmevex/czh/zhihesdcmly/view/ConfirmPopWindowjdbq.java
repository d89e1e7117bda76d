/*
 * Shows a popup of selectable sight tags loaded from the server and, on confirm, writes the chosen
 * names to one TextView and their ids to another. The constructor inflates the layout, sizes and
 * dims the window, then starts httpJdbq. That request fills list and listbqid in the same order
 * and hands the names to LabelsView. onClick maps the selected indices back through both lists, so
 * the two lists must stay index-aligned.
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
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPopWindowjdbq extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView tv_xldz_jdbq_qd;
    private LabelsView labels_xldz_jdbq;
    /**
     * list holds tag names and listbqid their ids at the same positions, both filled by httpJdbq.
     */
    private List<String>list=new ArrayList<>();
    /**
     * list1 and listjqbqid collect the chosen names and ids; they are fields, so a second confirm
     * on the same instance adds to the earlier picks.
     */
    private List<String>list1=new ArrayList<>();
    private List<String>listbqid=new ArrayList<>();
    private List<String>listjqbqid=new ArrayList<>();
    private TextView textView,listibqid;
    public ConfirmPopWindowjdbq(Context context, TextView textView,TextView listibqid) {
        super(context);
        this.context = context;
        this.textView = textView;
        this.listibqid = listibqid;
        initialize();
    }
    private void initialize(){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_xldz_jdbq,null);
        tv_xldz_jdbq_qd = (TextView) view.findViewById(R.id.tv_xldz_jdbq_qd);
        labels_xldz_jdbq = (LabelsView) view.findViewById(R.id.labels_xldz_jdbq);
        tv_xldz_jdbq_qd.setOnClickListener(this);
        setContentView(view);
        initWindow();
        httpJdbq();

    }
    private void initWindow(){
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // This popup is wider than the others: 60% of the screen width, e.g. 648 px on a 1080 px
        // screen.
        setWidth((int) (w*0.6));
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
     * Sets the Activity window's alpha and adds FLAG_DIM_BEHIND; 0.8 dims the page when the popup
     * is built and 1 restores it on dismiss.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    public void showAtBottom(View v) {
        int w = v.getWidth();
        int x = (w - getWidth()) / 2;
        int off = Math.abs(x);
        showAsDropDown(v, off, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_xldz_jdbq_qd:
                // getSelectLabels returns positions in the label list, and each one indexes both
                // list and listbqid.
                for (int i=0;i<labels_xldz_jdbq.getSelectLabels().size();i++){
                    list1.add(list.get((labels_xldz_jdbq.getSelectLabels().get(i))));
                    listjqbqid.add(listbqid.get(labels_xldz_jdbq.getSelectLabels().get(i)));
                }
                // With nothing selected only the name label is reset, and the id TextView keeps
                // its old text.
                if (list1.size()==0){
                    textView.setText("景点标签");
                }else {
                    // List.toString gives bracketed, comma-separated text, e.g. "[a, b]"; ids get
                    // the same format.
                    textView.setText(list1.toString());
                    listibqid.setText(listjqbqid.toString());
                }
                dismiss();
                break;
        }
    }



    /**
     * 获取景点标签
     */
    private void httpJdbq(){
        OkGo.<String>post(HttpUrl.HUOQUJINDIANBQ)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject json = new JSONObject(response.body());
                            JSONArray                         data = json.optJSONArray("data");
                            // Each element adds its label_name and id together, which keeps the
                            // two lists aligned; optString gives "" for a missing key.
                            for (int i=0;i<data.length();i++){
                                JSONObject o = data.optJSONObject(i);
                                list.add(o.optString("label_name"));
                                listbqid.add(o.optString("id"));
                            }
                            // Labels appear only after this response arrives, so a confirm before
                            // then selects nothing.
                            labels_xldz_jdbq.setLabels(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
