/*
 * Shows order rows with a spot image, name and price, total, order time, play date and quantity.
 * The status label and action text for every row come from lb, which is fixed at construction.
 * Only when lb is "2" does the action text take clicks: it posts the row's order id with uid
 * through httpscm, and scewm draws the reply's data string as a QR code in a dialog with a close
 * icon.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.GrzxddGetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DindandgAdapter extends BaseAdapter {
    private View viewtk;
    private List<GrzxddGetset.DataBean> list = new ArrayList<>();
    private Context context;
    private String lb;
    private String uid;

    /**
     * lb and uid stay fixed for the adapter's life. lb must not be null, because getView switches
     * on it and a switch on a null String throws NullPointerException.
     */
    public DindandgAdapter(Context context, List<GrzxddGetset.DataBean> list, String lb, String uid) {
        this.context = context;
        this.list = list;
        this.lb = lb;
        this.uid = uid;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyDdClass myDdClass;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // from the tag.
        if (view == null) {
            myDdClass = new MyDdClass();
            view = View.inflate(context, R.layout.itme_dd_dg, null);
            myDdClass.img_grdd_tp = view.findViewById(R.id.img_grdd_tp);
            myDdClass.tv_grdd_hj = view.findViewById(R.id.tv_grdd_hj);
            myDdClass.tv_grdd_mc = view.findViewById(R.id.tv_grdd_mc);
            myDdClass.tv_grdd_zt = view.findViewById(R.id.tv_grdd_zt);
            myDdClass.tv_grdd_mcjpj = view.findViewById(R.id.tv_grdd_mcjpj);
            myDdClass.tv_grdd_xdsj = view.findViewById(R.id.tv_grdd_xdsj);
            myDdClass.tv_grdd_ywsj = view.findViewById(R.id.tv_grdd_ywsj);
            myDdClass.tv_grdd_sl = view.findViewById(R.id.tv_grdd_sl);
            myDdClass.tv_grdd_zxzt = view.findViewById(R.id.tv_grdd_zxzt);
            view.setTag(myDdClass);
        } else {
            myDdClass = (MyDdClass) view.getTag();

        }
        // Strings are joined as they are. For example, a total price of "120" shows as "合计120".
        myDdClass.tv_grdd_hj.setText("合计" + list.get(i).getTotal_price());
        myDdClass.tv_grdd_mc.setText(list.get(i).getSpotname());
        myDdClass.tv_grdd_mcjpj.setText(list.get(i).getSpotname() + "    " + list.get(i).getPrice());
        myDdClass.tv_grdd_xdsj.setText("下单时间：" + list.get(i).getCreate_time());
        myDdClass.tv_grdd_ywsj.setText("游玩时间：" + list.get(i).getDate_info());
        myDdClass.tv_grdd_sl.setText("数量 " + list.get(i).getNum());
        // The click listener reads this position back to find the row's order.
        myDdClass.tv_grdd_zxzt.setTag(i);
        // getSpotimg() must not return null. An empty string skips the image load, and a recycled
        // row drops its last picture, and any load still running, for zwsj.
        if(!list.get(i).getSpotimg().isEmpty()){
            Picasso.get().load(list.get(i).getSpotimg())
                    .error(R.drawable.zwsj)
                    .fit()
                    .centerCrop()
                    .into(myDdClass.img_grdd_tp);
        } else {
            Picasso.get().cancelRequest(myDdClass.img_grdd_tp);
            myDdClass.img_grdd_tp.setImageResource(R.drawable.zwsj);
        }

        // The status and action texts depend only on lb, so all rows in one adapter look the same.
        // Status "6" hides the status label instead of setting it, and any lb value not listed
        // leaves the layout's own texts.
        switch (lb) {
            case "1":
                myDdClass.tv_grdd_zt.setText("待付款");
                myDdClass.tv_grdd_zxzt.setText("去付款");

                break;
            case "2":
                myDdClass.tv_grdd_zt.setText("待使用");
                myDdClass.tv_grdd_zxzt.setText("去使用");


                break;
            case "8":
                myDdClass.tv_grdd_zt.setText("待出票");
                myDdClass.tv_grdd_zxzt.setText("退票");

                break;
            case "6":
                myDdClass.tv_grdd_zt.setVisibility(View.GONE);
                myDdClass.tv_grdd_zxzt.setText("已退票");

                break;
            case "3":
                myDdClass.tv_grdd_zt.setText("待评价");
                myDdClass.tv_grdd_zxzt.setText("去评价");

                break;
        }
        // Only lb "2" gets a listener, so the action text takes no clicks for any other status.
        if (lb.equals("2")) {
            myDdClass.tv_grdd_zxzt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViseLog.d(list.get((int) view.getTag()).getSpotname());
                    httpscm(list.get((int) view.getTag()).getId(), uid);
                }
            });
        }


        return view;
    }

    /**
     * Posts the order id and uid to HttpUrl.SHENGCHENGERWEIMA. Only success is handled, so a
     * failed request shows nothing.
     */
    private void httpscm(String oid, String uid) {
        OkGo.<String>post(HttpUrl.SHENGCHENGERWEIMA)
                .params("oid", oid)
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ViseLog.d(response.body());
                        JSONObject object = null;
                        try {
                            // optString gives an empty string when "data" is missing. A body that
                            // is not a JSON object throws JSONException, which is printed, and no
                            // dialog is shown.
                            object = new JSONObject(response.body());
                            scewm(object.optString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each call builds a new dialog and replaces viewtk with a newly inflated layout, so views
     * from an earlier dialog are not reused.
     */
    private void scewm(String data) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        viewtk = View.inflate(context, R.layout.dialog_xserw, null);
        // The custom view gets 25 pixels of spacing on each side inside the dialog.
        dialog.setView(viewtk, 25, 25, 25, 25);
        ImageView img_xsewm = (ImageView) viewtk.findViewById(R.id.img_xsewm);
        ImageView img_qx = (ImageView) viewtk.findViewById(R.id.img_qx);
        // Draws the data as an 800 by 800 bitmap, black on white. The other arguments go to
        // Utils.createQRCodeBitmap unchanged.
        img_xsewm.setImageBitmap(Utils.createQRCodeBitmap(data, 800, 800, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE));
        // The close icon dismisses only the dialog it was created with.
        img_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Holds one order row's views, filled in getView and stored as the row's tag.
     */
    class MyDdClass {

        ImageView img_grdd_tp;
        TextView tv_grdd_hj;
        TextView tv_grdd_mc;
        TextView tv_grdd_zt;
        TextView tv_grdd_mcjpj;
        TextView tv_grdd_xdsj;
        TextView tv_grdd_ywsj;
        TextView tv_grdd_sl;
        TextView tv_grdd_zxzt;
    }
}
