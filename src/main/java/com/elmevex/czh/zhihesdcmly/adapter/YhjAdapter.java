/*
 * Shows a user's coupons, one row per DataBean, with name, description, validity range, receive
 * time, value, spot name and a used or unused status. getView inflates yhj_item_layout only for a
 * fresh row and keeps a ChildHolder in the view tag. Every bind then rewrites the row's texts from
 * the bean at that position.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yhj_Getset;

import java.util.ArrayList;
import java.util.List;

public class YhjAdapter extends BaseAdapter {

    Context context;
    List<Yhj_Getset.DataBean> list = new ArrayList<>();

    public YhjAdapter(Context context, List<Yhj_Getset.DataBean> list) {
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
    public View getView(int position, View view, ViewGroup parent) {
        ChildHolder holder;
        if (view == null) {
            // Inflating with parent and false takes layout parameters from the parent without
            // attaching the row; the list adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.yhj_item_layout, parent, false);
            holder = new ChildHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        holder.tv_name.setText(list.get(position).getCname());
        holder.tv_content.setText(list.get(position).getDesc());
        // The validity is start and end joined by a hyphen, so the values a and b read "a-b".
        holder.tv_yhq.setText(list.get(position).getStart() + "-" + list.get(position).getEnd());
        holder.tv_xl.setText("·领取时间：" + list.get(position).getReceive_time());

        //        status 1 为未使用，其他为已使用
        //        type  1 显示金额，2 显示折扣，3 显示满减
        if (list.get(position).getType().equals("1")) {
            holder.tv_shu.setText("￥" + list.get(position).getPrice());
        } else if (list.get(position).getType().equals("2")) {
            holder.tv_shu.setText(list.get(position).getPrice() + "折");
        } else if (list.get(position).getType().equals("3")) {
            holder.tv_shu.setText(list.get(position).getPrice() + "\n满减");
        }
        holder.tv_jqmc.setText(list.get(position).getSpotname());

        // Only status "1" reads as unused, in red; every other value reads as used, in grey. Both
        // branches set the colour, so a recycled row never keeps the previous colour.
        if (list.get(position).getStatus().equals("1")) {
            holder.tv_zt.setText("未使用");
            holder.tv_zt.setTextColor(Color.parseColor("#ff0000"));
        } else {
            holder.tv_zt.setText("已使用");
            holder.tv_zt.setTextColor(Color.parseColor("#666666"));
        }

        return view;
    }


    /**
     * Looks up the seven text views once for each inflated row.
     */
    private class ChildHolder {
        private TextView tv_name;//优惠条目的名称
        private TextView tv_content;//优惠条目的内容
        private TextView tv_shu;//优惠条目的数据
        private TextView tv_yhq;//优惠卷的日期
        private TextView tv_xl;//优惠条目的领取时间
        private TextView tv_jqmc;// 景区名称
        private TextView tv_zt;// 优惠券状态

        public ChildHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_yhj_name);
            tv_content = (TextView) view.findViewById(R.id.tv_yhj_desc);
            tv_shu = (TextView) view.findViewById(R.id.tv_yhj_dazhe);
            tv_yhq = (TextView) view.findViewById(R.id.tv_yhj_yxq);
            tv_xl = (TextView) view.findViewById(R.id.tv_yhj_xl);
            tv_jqmc = (TextView) view.findViewById(R.id.tv_jqyhj_jqmc);
            tv_zt = (TextView) view.findViewById(R.id.tv_jdyhj_zt);
        }
    }

}
