package com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JbGetset;

import java.util.List;

/**
 * 举报原因 list: one row per JbGetset.DataBean showing its rename; YonhuJbActivity handles the tap.
 */
public class YonhujbAdapter extends BaseAdapter {
    private Context context;
    private List<JbGetset.DataBean> list;

    public YonhujbAdapter(Context context, List<JbGetset.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_mingcheng, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_mingcheng);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getRename());
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
