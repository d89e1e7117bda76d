/*
 * Lists the points of a route, one row per LineBean, with a start, middle or end marker, driving
 * time, distance, price, the first entry of the spot's weather and a navigation button. getView
 * reuses rows through a MyXlbxxClass holder kept in the view tag, so each bind has to set every
 * view property that another position may have changed. Tapping a row's navigation area passes
 * that item's coordinates and name to dianjiDaohang, which shows an action sheet and hands the
 * chosen option to a Utils method.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.XlbxxGetSet;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路点列表展示
 */

public class XlbxxAdapter extends BaseAdapter {

    Context context;

    /**
     * The constructor replaces this empty list with the caller's list and keeps that same
     * reference, so edits the caller makes show up once the adapter is notified.
     */
    private List<XlbxxGetSet.DataBean.LineBean> list = new ArrayList<>();

    //导入数据源
    public XlbxxAdapter(Context context, List<XlbxxGetSet.DataBean.LineBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count follows the caller's list. getItem returns null and getItemId returns 0
        // for every position, so callers read items from the list itself.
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
    public View getView(final int position, View view, ViewGroup parent) {
        MyXlbxxClass mxc;

        // A row is inflated only when there is no view to recycle, and the holder caches its
        // lookups so recycled rows skip findViewById.
        if (view == null) {
            mxc = new MyXlbxxClass();
            view = View.inflate(context, R.layout.itme_xlbxx_list, null);

            mxc.lldh = (LinearLayout) view.findViewById(R.id.ll_xlbxx_dh);

            mxc.tv_jdmz = (TextView) view.findViewById(R.id.tv_xlbxx_jdmz);
            mxc.tv_jg = (TextView) view.findViewById(R.id.tv_xlbxx_jg);
            mxc.tv_jl = (TextView) view.findViewById(R.id.tv_xlbxx_jl);
            mxc.tv_sxsj = (TextView) view.findViewById(R.id.tv_xlbxx_sj);
            mxc.imgTp = (ImageView) view.findViewById(R.id.img_tp);
            mxc.tv_tq_wd = (TextView) view.findViewById(R.id.tv_tq_wd);
            mxc.tv_tv_sj = (TextView) view.findViewById(R.id.tv_tv_sj);
            mxc.img_xsw = (ImageView) view.findViewById(R.id.img_xsw);
            mxc.img_xtb = (ImageView) view.findViewById(R.id.img_xtb);
            mxc.img_zhimg = (ImageView) view.findViewById(R.id.img_zhimg);

            view.setTag(mxc);
        } else {
            mxc = (MyXlbxxClass) view.getTag();
        }


        // Position 0 is checked first, so a one-item list shows the start icon. The first row
        // hides the line above it and the weather fields, which every row shows first, so a row
        // recycled from the first shows them again.
        mxc.tv_tq_wd.setVisibility(View.VISIBLE);
        mxc.tv_tv_sj.setVisibility(View.VISIBLE);
        mxc.imgTp.setVisibility(View.VISIBLE);
        if (position == 0) {
            mxc.img_xsw.setVisibility(View.INVISIBLE);
            mxc.img_xtb.setImageResource(R.mipmap.icon_xlxq_qd);
            mxc.img_zhimg.setVisibility(View.VISIBLE);
            mxc.tv_tq_wd.setVisibility(View.INVISIBLE);
            mxc.tv_tv_sj.setVisibility(View.INVISIBLE);
            mxc.imgTp.setVisibility(View.INVISIBLE);
        } else if (position == list.size() - 1) {
            mxc.img_xsw.setVisibility(View.VISIBLE);
            mxc.img_xtb.setImageResource(R.drawable.icon_xlxq_zd);
            mxc.img_zhimg.setVisibility(View.INVISIBLE);
        } else {
            mxc.img_xsw.setVisibility(View.VISIBLE);
            mxc.img_zhimg.setVisibility(View.VISIBLE);
            mxc.img_xtb.setImageResource(R.drawable.icon_xlxq_d);
        }
        // Each value is shown as returned, with a fixed label before the time and distance and
        // brackets around the price. A null value is concatenated as the text "null".
        mxc.tv_sxsj.setText("自驾用时：" + list.get(position).getTime());
        mxc.tv_jl.setText("总里程" + list.get(position).getDis());
        mxc.tv_jg.setText("(" + list.get(position).getPrice() + ")");
        mxc.tv_jdmz.setText(list.get(position).getSpotname());

        try {
            // Weather is a JSON array string, and only its first element is shown; an empty array
            // reads as an empty element. optString returns "" for a missing key, so the image is
            // loaded only when "img" is present, and otherwise the row shows zwsj.
            if (list.get(position).getWeather() != null) {
                ViseLog.d(list.get(position).getWeather());
                // A string that is not a JSON array throws JSONException. The catch below only
                // prints the trace, so the weather texts keep whatever this view showed before.
                JSONArray jsonArray = new JSONArray(list.get(position).getWeather());
                JSONObject object = jsonArray.length() > 0 ? jsonArray.optJSONObject(0) : new JSONObject();
                mxc.tv_tq_wd.setText(object.optString("temp"));
                mxc.tv_tv_sj.setText(object.optString("date"));
                if (!object.optString("img").isEmpty()) {
                    Picasso.get().load(object.optString("img")).error(R.drawable.zwsj).into(mxc.imgTp);
                } else {
                    Picasso.get().cancelRequest(mxc.imgTp);
                    mxc.imgTp.setImageResource(R.drawable.zwsj);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new listener is set on every bind so that the click uses this call's position, not the
        // position the recycled row was built for. position is final so the anonymous class can
        // capture it.
        mxc.lldh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianjiDaohang(context, list.get(position).getLatitude(),list.get(position).getLongitude(),list.get(position).getSpotname());
            }
        });
        return view;
    }

    /**
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param spotname 地名
     */
    private void dianjiDaohang(final Context context, final String latitude, final String longitude, final String spotname) {
        // Builds an action sheet with a cancel button and three options. The index the listener
        // receives follows the array order: 0 goes to Utils.gaoDe, 1 to setBaidu and 2 to
        // setTenxunMap. Any other index falls through the switch and does nothing.
        new AlertView("选择导航", null, "取消", null, new String[]{"高德地图", "百度地图", "腾讯地图"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        Utils.gaoDe(context,latitude,longitude,spotname);
                        break;
                    case 1:
                        Utils.setBaidu(context,latitude,longitude,spotname);
                        break;
                    case 2:
                        Utils.setTenxunMap(context,latitude,longitude,spotname);
                        break;
                }
            }
        }).setCancelable(true).show();
    }

    /**
     * The holder stored in each row's tag. Its fields are filled once, when the row is inflated.
     */
    class MyXlbxxClass {
        TextView tv_jdmz, tv_jg, tv_jl, tv_sxsj, tv_tq_wd, tv_tv_sj;
        ImageView imgTp, img_xsw, img_xtb, img_zhimg;
        LinearLayout lldh;
    }
}
