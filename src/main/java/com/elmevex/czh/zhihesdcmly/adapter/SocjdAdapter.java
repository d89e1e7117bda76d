/*
 * Lists saved spots with a name and a cover image, and opens a navigation choice when a row's
 * ll_scjd_dh area is tapped. getView reuses the MyScClass holder kept in a recycled row's tag and
 * loads the image through Picasso, with logos shown on failure. A tap passes the row's latitude,
 * longitude and name to dianjiDaohang, which shows an action sheet and hands the choice to one of
 * three Utils map methods.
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
import com.elmevex.czh.zhihesdcmly.getsetutils.Socangjd_Getset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SocjdAdapter extends BaseAdapter {
    private List<Socangjd_Getset.DataBean> list = new ArrayList<>();

    Context context;

    public SocjdAdapter(Context context, List<Socangjd_Getset.DataBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        MyScClass myclass;
        if (view == null) {
            myclass = new MyScClass();
            view = View.inflate(context, R.layout.itme_scjd_list, null);
            myclass.img_tp = (ImageView) view.findViewById(R.id.img_scjd_tp);
            myclass.tv_name = (TextView) view.findViewById(R.id.tv_scjd_name);
            myclass.ll_dh = (LinearLayout) view.findViewById(R.id.ll_scjd_dh);
            view.setTag(myclass);
        } else {
            myclass = (MyScClass) view.getTag();
        }
        myclass.tv_name.setText(list.get(i).getSpotname());
        Picasso
                .get()
                .load(list.get(i).getSpotimg())
                .error(R.drawable.logos)
                .fit()
                .centerCrop()
                .into(myclass.img_tp);
        // A new listener is set on every bind so that it captures the current i. Without this, a
        // recycled row would navigate to the spot it showed earlier. The coordinates are read from
        // list at tap time, not at bind time.
        myclass.ll_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianjiDaohang
                        (
                                context,
                                list.get(i).getLatitude(),
                                list.get(i).getLongitude(),
                                list.get(i).getSpotname()
                        );
            }
        });
        return view;
    }

    class MyScClass {
        ImageView img_tp;
        TextView tv_name;
        LinearLayout ll_dh;
    }

    //选择地图进行导航
    private void dianjiDaohang(final Context context, final String latitude, final String longitude, final String spotname) {
        // The sheet shows three map options and a cancel button; setCancelable(true) lets it be
        // dismissed without choosing.
        new AlertView("选择导航", null, "取消", null, new String[]{"高德地图", "百度地图", "腾讯地图"}, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Positions 0, 1 and 2 match the array order and call gaoDe, setBaidu and
                // setTenxunMap with the same three values. Any other position does nothing.
                switch (position) {
                    case 0://高德地图
                        Utils.gaoDe(context, latitude, longitude, spotname);
                        break;
                    case 1://百度
                        Utils.setBaidu(context, latitude, longitude, spotname);
                        break;
                    case 2://腾讯地图
                        Utils.setTenxunMap(context, latitude, longitude, spotname);
                        break;
                }
            }
        }).setCancelable(true).show();
    }
}
