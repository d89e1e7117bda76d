/*
 * Renders each of the user's posts as a row with a status label, title, description, time, like
 * and read counters, and either a single picture or a three-picture grid. getView works from the
 * list the constructor received and caches the row's child views in a ViewHolder. It then sets the
 * text, colour and visibility of each field from the bean at that position. The single picture
 * goes through Glide and the grid through Picasso, each falling back to the logos drawable on
 * error.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.Wdfbgetset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's own posts, each with a coloured status label drawn over the row.
 */
public class WdfbAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor's argument, so rows reflect the caller's list
     * after it calls notifyDataSetChanged.
     */
    List<Wdfbgetset.DataBean> list = new ArrayList<>();
    Context context;

    public WdfbAdapter(Context context, List<Wdfbgetset.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * No item or id is exposed: a click handler that reads this adapter gets null here and 0 from
     * getItemId.
     */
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
        // Child views are cached in the ViewHolder once per inflated row. Recycled rows reuse
        // them.
        ViewHolder holder;
        // convertView is null only when the ListView has no row to recycle. Then the layout is
        // inflated and its children are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, and the ListView attaches the returned view itself.
            convertView = View.inflate(context, R.layout.itme_youji_wdfb, null);
            holder.textView=(TextView)convertView.findViewById(R.id.tv_xianshi);
            holder.imgVodegif = (ImageView) convertView.findViewById(R.id.img_itme_youji_videgif);
            holder.img = (ImageView) convertView.findViewById(R.id.img_itme_youji_img);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img3);
            holder.tvBt = (TextView) convertView.findViewById(R.id.tv_itme_youji_bt);
            holder.tvJs = (TextView) convertView.findViewById(R.id.tv_itme_youji_js);
            holder.tvSj = (TextView) convertView.findViewById(R.id.tv_itme_youji_sj);
            holder.tvYdl = (TextView) convertView.findViewById(R.id.tv_youjixx_ydl_sho);
            holder.tvDzs = (TextView) convertView.findViewById(R.id.tv_youjixx_dzs_sho);
            holder.constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.const_tuku);

            // The holder rides on the view's tag, which is how the else branch finds it again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Brought to front so the status label stays drawn above the images in the same layout.
        holder.textView.bringToFront();
        // Only status "1", "2" and "3" set the text and colour. Any other value leaves the label
        // as the recycled view last showed it. A null status throws.
        if(list.get(position).getStatus().equals("1")){
            holder.textView.setText(list.get(position).getStatus_text());
            holder.textView.setTextColor(Color.parseColor("#FF03B3F9"));
        }else if(list.get(position).getStatus().equals("2")){
            holder.textView.setText(list.get(position).getStatus_text());
            holder.textView.setTextColor(Color.parseColor("#009944"));
        }else if(list.get(position).getStatus().equals("3")){
            holder.textView.setText(list.get(position).getStatus_text());
            holder.textView.setTextColor(Color.parseColor("#f91303"));
        }
        holder.tvBt.setText(list.get(position).getTitle());
        // Both counters are hidden only when both totals are empty. If just one is empty, both
        // still show. For example, ptotal "" with ctotal "12" shows "点赞数：" and "阅读量：12".
        if(list.get(position).getPtotal().isEmpty()&&list.get(position).getCtotal().isEmpty()){
            holder.tvDzs.setVisibility(View.GONE);
            holder.tvYdl.setVisibility(View.GONE);
        }else {
            holder.tvDzs.setVisibility(View.VISIBLE);
            holder.tvYdl.setVisibility(View.VISIBLE);
            holder.tvDzs.setText("点赞数："+list.get(position).getPtotal());
            holder.tvYdl.setText("阅读量："+list.get(position).getCtotal());
        }
        holder.tvSj.setText(list.get(position).getCreate_time());
        holder.tvJs.setText(list.get(position).getDesc());
        // Missing images arrive as the string "null". The single picture is used only when img1 is
        // set and img2 is "null".
        if (!list.get(position).getImg1().equals("null") && list.get(position).getImg2().equals("null")) {
            // Setting VISIBLE here undoes a GONE left on a recycled view by an earlier row.
            holder.img.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getImg1()).placeholder(R.drawable.logos).centerCrop().error(R.drawable.logos).into(holder.img);
        } else {
            holder.img.setVisibility(View.GONE);
        }
        // This runs after the single-image step and overrides it. Having img3 switches to the
        // three-image grid and hides the single picture.
        if (!list.get(position).getImg3().equals("null")) {
            // Worked cases: img1 set with img2 and img3 "null" gives the single picture. All three
            // set gives the grid. img1 and img2 set with img3 "null" shows neither.
            holder.img.setVisibility(View.GONE);
            holder.constraintLayout.setVisibility(View.VISIBLE);
            // fit() waits until the ImageView has been measured, so each picture is decoded at its
            // cell's size.
            Picasso.get().load(list.get(position).getImg1()).error(R.drawable.logos).fit().centerCrop().into(holder.img1);
            Picasso.get().load(list.get(position).getImg2()).placeholder(R.drawable.logos).centerCrop().fit().error(R.drawable.logos).into(holder.img2);
            Picasso.get().load(list.get(position).getImg3()).placeholder(R.drawable.logos).centerCrop().fit().error(R.drawable.logos).into(holder.img3);
        } else {
            // Hiding the grid here resets rows recycled from a post that had one.
            holder.constraintLayout.setVisibility(View.GONE);
        }

        // The returned view is the one the ListView may later hand back as convertView.
        return convertView;
    }

    /**
     * Its fields match the ids looked up once at inflation, and getView only reads them
     * afterwards.
     */
    class ViewHolder {
        TextView textView;
        ImageView imgVodegif, img, img1, img2, img3;
        TextView tvBt,
                tvJs,
                tvSj,
                tvYdl,
                tvDzs;
        ConstraintLayout constraintLayout;
    }
}
