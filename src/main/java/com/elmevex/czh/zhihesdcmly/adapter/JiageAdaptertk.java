/*
 * Shows ticket rows in a flat list, laid out like JiageAdapter's group rows. Each
 * JiageGetSet.DataBean becomes one itme_jg row with name, description, price and a struck-through
 * market price. The list is kept by reference, and rows are recycled through a MyClass holder
 * stored in the view tag.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JiageGetSet;

import java.util.ArrayList;
import java.util.List;

public class JiageAdaptertk extends BaseAdapter {
    /**
     * The empty list assigned here is replaced by the constructor argument.
     */
    List<JiageGetSet.DataBean> list =new ArrayList<>();
    Context context=null;
    public JiageAdaptertk(Context context,List<JiageGetSet.DataBean>list){
        this.context=context;
        this.list=list;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MyClass mc ;
        if (convertView == null) {
            // Passing the parent with false gives the row the list's layout params; the list view
            // attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_jg, viewGroup, false);

            mc = new MyClass(convertView);
            convertView.setTag(mc);
        } else {
            mc = (MyClass) convertView.getTag();
        }
        // setFlags replaces the paint's flags with the strike-through flag alone, and it runs on
        // every bind, so recycled rows look the same.
        mc.tvYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mc.tvYj.setText(list.get(i).getMarketp());
        mc.tvBt.setText(list.get(i).getTname());
        mc.tvMs.setText(list.get(i).getDesc());
        mc.tvJg.setText(list.get(i).getPrice());
        return convertView;
    }

    class MyClass {
        TextView tvBt;
        TextView tvMs;
        TextView tvJg;
        TextView tvYj;

        public MyClass(View view) {
            tvBt = (TextView) view.findViewById(R.id.tv_jg_mc);
            tvMs = (TextView) view.findViewById(R.id.tv_jg_ms);
            tvJg = (TextView) view.findViewById(R.id.tv_jg_yhj);
            tvYj = (TextView) view.findViewById(R.id.tv_jg_yj);
        }
    }
}
