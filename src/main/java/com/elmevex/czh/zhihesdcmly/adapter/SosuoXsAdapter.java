/*
 * Binds search results into list rows, where each row shows one of two layouts depending on the
 * item's type. Views are looked up once per inflated row and kept in a ViewHolder stored as the
 * row's tag. Each bind then sets every visibility, text and image that the chosen layout uses, so
 * a recycled row never keeps another item's state. For the other row type, a tap on the navigation
 * icon opens an action sheet, and the chosen entry is passed to a Utils routing helper with the
 * item's coordinates and name.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.SoSuoGetSet;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Reads each item straight from the list it was given, so getCount always follows that list's
 * current size.
 */
public class SosuoXsAdapter extends BaseAdapter {
    Context context;
    List<SoSuoGetSet.DataBean> list;

    public SosuoXsAdapter(Context context, List<SoSuoGetSet.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Calls through to the supplied list, so a null list fails here the first time the list
        // view asks for its count.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Finds each child view only when a row is first inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_sosuoxs_list, null);
            holder.imgTouxiang = (CircleImageView) convertView.findViewById(R.id.img_itme_youji_touxiang);
            holder.imgVodegif = (ImageView) convertView.findViewById(R.id.img_itme_youji_videgif);
            holder.img = (ImageView) convertView.findViewById(R.id.img_itme_youji_img);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img_itme_youji_img3);
            holder.tvBt = (TextView) convertView.findViewById(R.id.tv_itme_youji_bt);
            holder.tvJs = (TextView) convertView.findViewById(R.id.tv_itme_youji_js);
            holder.tvSj = (TextView) convertView.findViewById(R.id.tv_itme_youji_sj);
            holder.tvNc = (TextView) convertView.findViewById(R.id.tv_itme_youji_nichen);
            holder.tvYdl = (TextView) convertView.findViewById(R.id.tv_youjixx_ydl_sho);
            holder.tvDzs = (TextView) convertView.findViewById(R.id.tv_youjixx_dzs_sho);
            holder.constraintLayout = (ConstraintLayout) convertView.findViewById(R.id.const_tuku);
            holder.tvPls = (TextView) convertView.findViewById(R.id.tv_youjixx_pls_sho);
            holder.llYonhu = (LinearLayout) convertView.findViewById(R.id.ll_youjixx_yonhu);
            holder.ll_ss_jd_jd = (LinearLayout) convertView.findViewById(R.id.ll_ss_jd_jd);
            holder.ll_ss_wz = (LinearLayout) convertView.findViewById(R.id.ll_ss_wz);
            holder.tv_ss_jd_bt = (TextView) convertView.findViewById(R.id.tv_ss_jd_mc);
            holder.tv_ss_jd_js = (TextView) convertView.findViewById(R.id.tv_ss_jd_js);
            holder.img_ss_jd_dh = (ImageView) convertView.findViewById(R.id.img_ss_jd_dh);
            holder.img_ss_jd_tp = (ImageView) convertView.findViewById(R.id.img_ss_jd_tp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Type "2" uses the ll_ss_wz block and hides ll_ss_jd_jd. Every other type value does the
        // opposite, so one inflated row can serve both kinds.
        if (list.get(position).getType().equals("2")) {
            holder.ll_ss_wz.setVisibility(View.VISIBLE);
            holder.ll_ss_jd_jd.setVisibility(View.GONE);
            holder.tvBt.setText(list.get(position).getTitle());
            holder.tvSj.setText(list.get(position).getCreate_time());
            holder.tvNc.setText(list.get(position).getAuthor());
            /**
             * 默认main图片
             */
            holder.img1.setVisibility(View.VISIBLE);
            // The avatar falls back to zwsj if its load fails.
            Picasso.get().load(list.get(position).getAvatar()).error(R.drawable.zwsj).fit().centerCrop().into(holder.imgTouxiang);
            holder.tvJs.setText(list.get(position).getDesc());

            /**
             * 判断是否有多张图片
             */
            if (!list.get(position).getImg1().equals("null") && list.get(position).getImg2().equals("null")) {
                holder.img.setVisibility(View.VISIBLE);
                // A URL that contains ".gif" anywhere is decoded as an animation, and its SOURCE
                // cache strategy stores the original downloaded data on disk.
                if (list.get(position).getImg1().indexOf(".gif") != -1) {
                    Glide.with(context).load(list.get(position).getImg1()).asGif().centerCrop().placeholder(R.drawable.zwsj).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.img);
                } else {
                    Glide.with(context).load(list.get(position).getImg1()).placeholder(R.drawable.zwsj).centerCrop().error(R.drawable.zwsj).into(holder.img);
                }
            } else {
                holder.img.setVisibility(View.GONE);
            }
            //此处是加载大图
            if (!list.get(position).getImg3().equals("null")) {
                holder.img.setVisibility(View.GONE);
                holder.constraintLayout.setVisibility(View.VISIBLE);
                Picasso.get().load(list.get(position).getImg1()).error(R.drawable.zwsj).fit().centerCrop().into(holder.img1);
                Picasso.get().load(list.get(position).getImg2()).placeholder(R.drawable.zwsj).centerCrop().fit().error(R.drawable.zwsj).into(holder.img2);
                Picasso.get().load(list.get(position).getImg3()).placeholder(R.drawable.zwsj).centerCrop().fit().error(R.drawable.zwsj).into(holder.img3);
            } else {
                holder.constraintLayout.setVisibility(View.GONE);
            }
            // An atype of "2" wins over both earlier checks. It hides the single image and the
            // grid, and shows img1 in imgVodegif instead.
            if (list.get(position).getAtype().equals("2")) {
                holder.imgVodegif.setVisibility(View.VISIBLE);
                holder.constraintLayout.setVisibility(View.GONE);
                holder.img.setVisibility(View.GONE);
                if (list.get(position).getImg1().indexOf(".gif") != -1) {
                    Glide.with(context).load(list.get(position).getImg1()).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgVodegif);
                } else {
                    Glide.with(context).load(list.get(position).getImg1()).centerCrop().into(holder.imgVodegif);
                }
            } else {
                holder.imgVodegif.setVisibility(View.GONE);
            }
        } else {
            holder.ll_ss_jd_jd.setVisibility(View.VISIBLE);
            holder.ll_ss_wz.setVisibility(View.GONE);
            holder.tv_ss_jd_js.setText(list.get(position).getIntroduce());
            holder.tv_ss_jd_bt.setText(list.get(position).getSpotname());
            // An empty spotimg skips the load; a recycled row then drops the picture it showed,
            // and any load of it still running, for the default zwsj.
            if (!list.get(position).getSpotimg().equals("")) {
                Picasso.get().load(list.get(position).getSpotimg()).placeholder(R.drawable.zwsj).error(R.drawable.zwsj).centerCrop().fit().into(holder.img_ss_jd_tp);
            } else {
                Picasso.get().cancelRequest(holder.img_ss_jd_tp);
                holder.img_ss_jd_tp.setImageResource(R.drawable.zwsj);
            }
            // Sets a new listener on every bind, so that the captured position always matches the
            // item the recycled row now shows.
            holder.img_ss_jd_dh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the coordinates from the list when the icon is tapped, not when the
                    // row is bound.
                    dianjiDaohang(context, list.get(position).getLatitude(), list.get(position).getLongitude(), list.get(position).getSpotname());
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the child views found at inflation time, so that later binds can skip findViewById.
     */
    class ViewHolder {
        CircleImageView imgTouxiang;
        ImageView imgVodegif, img, img1, img2, img3, img_ss_jd_dh, img_ss_jd_tp;
        TextView tvBt,
                tvJs,
                tvSj,
                tvNc,
                tvYdl,
                tvDzs,
                tvPls,
                tv_ss_jd_bt, tv_ss_jd_js;
        ConstraintLayout constraintLayout;
        LinearLayout llYonhu, ll_ss_jd_jd, ll_ss_wz;
    }

    /**
     * Shows a cancelable action sheet with three entries. Their indices 0, 1 and 2 go to gaoDe,
     * setBaidu and setTenxunMap with the same latitude, longitude and name, and any other index
     * does nothing.
     */
    private void dianjiDaohang(Context context, final String latitude, final String longitude, final String spotname) {
        new AlertView("选择导航", null, "取消", null
                , new String[]{"高德地图", "百度地图", "腾讯地图"}, context
                , AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                switch (position) {
                    case 0:
                        Utils.gaoDe(context, latitude, longitude, spotname);
                        break;
                    case 1:
                        Utils.setBaidu(context, latitude, longitude, spotname);
                        break;
                    case 2:
                        Utils.setTenxunMap(context, latitude, longitude, spotname);
                        break;
                }
            }
        })
                .setCancelable(true)
                .show();
    }
}
