/*
 * Shows GaodeMarker entries as rows with a short name and an image loaded by Picasso. getView
 * inflates itme_tansuo_list when no recycled row is given and caches its two views in a ViewHolder
 * through setTag. Otherwise it reuses that holder, then binds the entry at the given position.
 */
package com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.GaodeMarker;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TansuoAdapter extends BaseAdapter {
    List<GaodeMarker> list = new ArrayList<>();
    Context context;

    public TansuoAdapter(Context context, List<GaodeMarker> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Counts the list passed to the constructor, which must not be null.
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_tansuo_list, null);
            holder.img_img = (ImageView) convertView.findViewById(R.id.img_tansuo_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_tansuo_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Concatenating with an empty string turns the value into text, so a null short name shows
        // as "null" rather than throwing.
        holder.tv_name.setText("" + list.get(position).getShortName());
        // A new request is made on every bind, and Picasso replaces any earlier request for the
        // same ImageView. Because of that, a recycled row does not keep loading the old image. A
        // failed load shows logos.
        Picasso.get().load(list.get(position).getImgUrl()).error(R.drawable.logos).fit().centerCrop().into(holder.img_img);

        return convertView;
    }

    class ViewHolder {
        ImageView img_img;
        TextView tv_name;
    }
}
