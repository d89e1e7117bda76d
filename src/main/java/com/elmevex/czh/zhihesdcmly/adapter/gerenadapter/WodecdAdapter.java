/*
 * Binds WdcdGetset.DataBean entries to rows of itme_wodecd_list. Each row shows two place names,
 * start and return dates, a creation time, an icon chosen from the back flag and a picture.
 * getView reuses a recycled row's ViewHolder from its tag, or inflates a row and looks up its
 * seven views once. The picture comes from Glide when the entry has a path and from a bundled
 * drawable when it has none.
 */
package com.elmevex.czh.zhihesdcmly.adapter.gerenadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.WdcdGetset;

import java.util.ArrayList;
import java.util.List;

public class WodecdAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private List<WdcdGetset.DataBean> list = new ArrayList<>();
    public WodecdAdapter(Context context, List<WdcdGetset.DataBean> list) {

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
        // No recycled row means inflate and cache the views; otherwise the tagged holder is
        // reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_wodecd_list, null);
            holder.img_wdcd_sfhc = (ImageView) convertView.findViewById(R.id.img_wdcd_sfhc);
            holder.img_wdcd_tp = (ImageView) convertView.findViewById(R.id.img_wdcd_tp);
            holder.tv_wdcd_cfsj = (TextView) convertView.findViewById(R.id.tv_wdcd_cfsj);
            holder.tv_wdcd_fhsj = (TextView) convertView.findViewById(R.id.tv_wdcd_fhsj);
            holder.tv_wdcd_mc1 = (TextView) convertView.findViewById(R.id.tv_wdcd_mc1);
            holder.tv_wdcd_mc2 = (TextView) convertView.findViewById(R.id.tv_wdcd_mc2);
            holder.tv_wdcd_scsj = (TextView) convertView.findViewById(R.id.tv_wdcd_scsj);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All fields are rewritten on each bind so a recycled row shows nothing from its previous
        // entry.
        holder.tv_wdcd_mc1.setText(list.get(position).getOr());
        holder.tv_wdcd_mc2.setText(list.get(position).getDe());
        // The two dates get a fixed label prefix; the creation time below is shown as returned.
        holder.tv_wdcd_cfsj.setText("出发时间："+list.get(position).getStart_date());
        holder.tv_wdcd_fhsj.setText("返回时间："+list.get(position).getEnd_date());
        holder.tv_wdcd_scsj.setText(list.get(position).getCreate_time());
        // A back value of exactly "1" picks icon_sclh; "0", "" or anything else picks icon_dc.
        // getBack must not return null.
        if (list.get(position).getBack().equals("1")) {
            holder.img_wdcd_sfhc.setImageResource(R.drawable.icon_sclh);
        } else {
            holder.img_wdcd_sfhc.setImageResource(R.drawable.icon_dc);
        }
        // Glide is called only for a non-empty picture path. getLastpic must not return null, or
        // isEmpty throws. An empty path clears any load for this recycled row and shows zwsj.
        if (!list.get(position).getLastpic().isEmpty()) {
            // Shows logos while loading and crops the image to fill the view.
            // DiskCacheStrategy.SOURCE stores the downloaded original data on disk rather than the
            // cropped result.
            Glide.with(context)
                    .load(list.get(position).getLastpic())
                    .centerCrop()
                    .placeholder(R.drawable.logos)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.img_wdcd_tp);
        } else {
            Glide.clear(holder.img_wdcd_tp);
            holder.img_wdcd_tp.setImageResource(R.drawable.zwsj);
        }

        return convertView;
    }
    /**
     * Caches the row's seven views so binding only sets content.
     */
    class ViewHolder {
        ImageView img_wdcd_tp;
        TextView tv_wdcd_mc1;
        TextView tv_wdcd_mc2;
        ImageView img_wdcd_sfhc;
        TextView tv_wdcd_cfsj;
        TextView tv_wdcd_fhsj;
        TextView tv_wdcd_scsj;
    }
}
