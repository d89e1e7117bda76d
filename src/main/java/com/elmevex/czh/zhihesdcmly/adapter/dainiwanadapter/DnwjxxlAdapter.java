/*
 * Binds a list of JxxlGetset.DataBean entries to rows of the itme_dnw_listview layout. getCount
 * reports the size of the list given to the constructor. getView either inflates a new row and
 * caches its six TextViews in a ViewHolder attached with setTag, or takes that holder back from a
 * recycled row. It then writes the entry's creation time, two place strings, distance, duration
 * and a label chosen from its type.
 */
package com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JxxlGetset;

import java.util.List;

public class DnwjxxlAdapter extends BaseAdapter {
    private Context context;
    private List<JxxlGetset.DataBean> list;
    /**
     * Keeps the caller's list reference, so the list must be non-null before the adapter is
     * attached; getCount calls size on it directly.
     */
    public DnwjxxlAdapter(Context context, List<JxxlGetset.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a row is inflated and its
        // views looked up once. Otherwise the holder stored by setTag is reused, which skips
        // repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_dnw_listview, null);
            holder.tv_dnw_km = (TextView) convertView.findViewById(R.id.tv_dnw_km);
            holder.tv_dnw_lx = (TextView) convertView.findViewById(R.id.tv_dnw_lx);
            holder.tv_dnw_sjd = (TextView) convertView.findViewById(R.id.tv_dnw_sjd);
            holder.tv_dnw_sxsj = (TextView) convertView.findViewById(R.id.tv_dnw_sxsj);
            holder.tv_dnw_wjd = (TextView) convertView.findViewById(R.id.tv_dnw_wjd);
            holder.tv_dnw_xlscsj = (TextView) convertView.findViewById(R.id.tv_dnw_xlscsj);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still shows the previous entry's
        // text. The time and duration get a fixed label prefix in front of the getter's value.
        holder.tv_dnw_xlscsj.setText("生成时间："+list.get(position).getCreate_time());
        holder.tv_dnw_wjd.setText(list.get(position).getDestr());
        holder.tv_dnw_sjd.setText(list.get(position).getOrstr());
        holder.tv_dnw_km.setText(list.get(position).getDistance());
        holder.tv_dnw_sxsj.setText("大约用时："+list.get(position).getDuration());
        // Only a type of exactly "1" gives the first label; "2", "" or any other value takes the
        // else branch. getType must not return null, or equals throws.
        if (list.get(position).getType().equals("1")) {
            holder.tv_dnw_lx.setText("系统生成");
        } else {
            holder.tv_dnw_lx.setText("不清楚生成");
        }

        return convertView;
    }

    /**
     * Holds the row's views between calls so binding only sets text.
     */
    class ViewHolder {
        TextView tv_dnw_xlscsj;
        TextView tv_dnw_wjd;
        TextView tv_dnw_sjd;
        TextView tv_dnw_km;
        TextView tv_dnw_sxsj;
        TextView tv_dnw_lx;
    }
}
