/*
 * Lists JifenGetSet.DataBean entries in itme_yue_list rows, writing each entry's time, type text
 * and number into three TextViews. getView reuses a recycled row's ViewHolder from its tag, or
 * inflates a new row and looks up its views once. The constructor stores the context, the list and
 * the lx string.
 */
package com.elmevex.czh.zhihesdcmly.adapter.gerenadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JifenGetSet;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YueAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    List<JifenGetSet.DataBean> list = new ArrayList<>();
    String lx;

    public YueAdapter(Context context, List<JifenGetSet.DataBean> list, String lx) {
        this.context = context;
        this.list = list;
        this.lx = lx;
    }

    @Override
    public int getCount() {
        // Row count comes straight from the constructor's list, which must not be null.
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
        // A null convertView means a fresh row is inflated and its four views are stored in a new
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_yue_list, null);
            holder.img_tx = (CircleImageView) convertView.findViewById(R.id.img_jfmx_tp);
            holder.tv_jfmx_jfbd = (TextView) convertView.findViewById(R.id.tv_jfmx_jfbd);
            holder.tv_jfmx_mc = (TextView) convertView.findViewById(R.id.tv_jfmx_mc);
            holder.tv_jfmx_sj = (TextView) convertView.findViewById(R.id.tv_jfmx_sj);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every text field is set on each call, so a recycled row shows only the current entry.
        holder.tv_jfmx_sj.setText(list.get(position).getCreate_time_str());
        holder.tv_jfmx_mc.setText(list.get(position).getType_text());
        holder.tv_jfmx_jfbd.setText(list.get(position).getNumber());
        return convertView;
    }

    /**
     * Keeps the row's views between binds so findViewById runs once per inflated row.
     */
    class ViewHolder {
        CircleImageView img_tx;
        TextView tv_jfmx_mc;
        TextView tv_jfmx_jfbd;
        TextView tv_jfmx_sj;

    }
}
