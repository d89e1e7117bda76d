/*
 * Lists travel notes. Each row shows title, description, time, author, avatar, read, like and
 * comment counts, plus either one image, a three-image grid or a video preview. getView chooses
 * the media from which of img1, img2 and img3 hold the text "null" and from type, in three checks
 * that run in order, so a later check overrides the visibility an earlier one set. The adapter is
 * also its own click listener: the author area carries its row position as a tag, and onClick
 * reads it back to open YonhuActivity with that item's uid under "vid".
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.activity.gractivity.YonhuActivity;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujiGetset;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游记列表展示
 */

public class YoujiFragment_adapter extends BaseAdapter implements View.OnClickListener {

    Context context;

    private List<YoujiGetset.DataBean> list = new ArrayList<>();

    public YoujiFragment_adapter(Context context, List<YoujiGetset.DataBean> list) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        MyClass mc;

        if (view == null) {
            mc = new MyClass();
            view = View.inflate(context, R.layout.itme_youji_adapter, null);

            mc.imgTouxiang = (CircleImageView) view.findViewById(R.id.img_itme_youji_touxiang);
            mc.imgVodegif = (ImageView) view.findViewById(R.id.img_itme_youji_videgif);
            mc.img = (ImageView) view.findViewById(R.id.img_itme_youji_img);
            mc.img1 = (ImageView) view.findViewById(R.id.img_itme_youji_img1);
            mc.img2 = (ImageView) view.findViewById(R.id.img_itme_youji_img2);
            mc.img3 = (ImageView) view.findViewById(R.id.img_itme_youji_img3);
            mc.tvBt = (TextView) view.findViewById(R.id.tv_itme_youji_bt);
            mc.tvJs = (TextView) view.findViewById(R.id.tv_itme_youji_js);
            mc.tvSj = (TextView) view.findViewById(R.id.tv_itme_youji_sj);
            mc.tvNc = (TextView) view.findViewById(R.id.tv_itme_youji_nichen);
            mc.tvYdl = (TextView) view.findViewById(R.id.tv_youjixx_ydl_sho);
            mc.tvDzs = (TextView) view.findViewById(R.id.tv_youjixx_dzs_sho);
            mc.constraintLayout = (ConstraintLayout) view.findViewById(R.id.const_tuku);
            mc.tvPls = (TextView) view.findViewById(R.id.tv_youjixx_pls_sho);
            mc.llYonhu = (LinearLayout) view.findViewById(R.id.ll_youjixx_yonhu);
            view.setTag(mc);
        } else {
            mc = (MyClass) view.getTag();
        }

        // The listener and tag are set again on each bind so that a recycled row reports its
        // current position to onClick.
        mc.llYonhu.setOnClickListener(this);
        mc.llYonhu.setTag(position);

        mc.tvBt.setText(list.get(position).getTitle());
        mc.tvSj.setText(list.get(position).getCreate_time());
        mc.tvNc.setText(list.get(position).getAuthor());
        mc.tvYdl.setText("阅读量：" + list.get(position).getView_time());
        mc.tvDzs.setText("点赞数：" + list.get(position).getPtotal());
        mc.tvPls.setText("评论数：" + list.get(position).getCtotal());
        mc.img1.setVisibility(View.VISIBLE);
        Picasso.get().load(list.get(position).getAvatar()).error(R.drawable.zwsj).fit().centerCrop().into(mc.imgTouxiang);
        mc.tvJs.setText(list.get(position).getDesc());

        // The single image shows only when img1 is not the text "null" and img2 is. For example,
        // img1 set with img2 and img3 both "null" shows mc.img, and the grid check below then
        // hides the grid.
        if (!list.get(position).getImg1().equals("null") && list.get(position).getImg2().equals("null")) {
            mc.img.setVisibility(View.VISIBLE);

            // An img1 URL that contains ".gif" anywhere loads through Glide's asGif with its
            // source cached on disk. Any other URL loads as a still image, with zwsj as both
            // placeholder and error image.
            if (list.get(position).getImg1().indexOf(".gif") != -1) {
                Glide.with(context)
                        .load(list.get(position).getImg1())
                        .asGif()
                        .centerCrop()
                        .placeholder(R.drawable.zwsj)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mc.img);

            } else {
                Glide.with(context)
                        .load(list.get(position).getImg1())
                        .placeholder(R.drawable.zwsj)
                        .centerCrop()
                        .error(R.drawable.zwsj)
                        .into(mc.img);
            }
        } else {
            mc.img.setVisibility(View.GONE);
        }


        // Any img3 other than "null" switches to the grid. It hides mc.img again even if the block
        // above showed it, then loads img1 to img3 with Picasso fit and centerCrop, falling back
        // to zwsj.
        if (!list.get(position).getImg3().equals("null")) {
            mc.img.setVisibility(View.GONE);
            mc.constraintLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(list.get(position).getImg1()).error(R.drawable.zwsj).fit().centerCrop().into(mc.img1);

            Picasso.get().load(list.get(position).getImg2()).placeholder(R.drawable.zwsj).centerCrop().fit().error(R.drawable.zwsj).into(mc.img2);
            Picasso.get().load(list.get(position).getImg3()).placeholder(R.drawable.zwsj).centerCrop().fit().error(R.drawable.zwsj).into(mc.img3);
        } else {
            mc.constraintLayout.setVisibility(View.GONE);
        }

        // Type "2" runs last, so it wins over both checks above. It hides the single image and the
        // grid and shows img1 in imgVodegif, as a GIF when the URL contains ".gif". For example, a
        // type "2" note with three images still shows only the preview.
        if (list.get(position).getType().equals("2")) {
            mc.imgVodegif.setVisibility(View.VISIBLE);
            mc.constraintLayout.setVisibility(View.GONE);
            mc.img.setVisibility(View.GONE);

            if (list.get(position).getImg1().indexOf(".gif") != -1) {
                Glide.with(context)
                        .load(list.get(position).getImg1())
                        .asGif()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mc.imgVodegif);
            } else {
                Glide.with(context)
                        .load(list.get(position).getImg1())
                        .centerCrop()
                        .into(mc.imgVodegif);
            }
        } else {
            mc.imgVodegif.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the author area is handled. Its tag holds the Integer set in getView, which is
        // unboxed here to index the list.
        if (v.getId() == R.id.ll_youjixx_yonhu) {
            context.startActivity(new Intent(context, YonhuActivity.class).
                    putExtra("vid", list.get((int) v.getTag()).getUid()));
        }
    }

    /**
     * The holder stored in each row's tag, filled once when the row is inflated.
     */
    class MyClass {
        TextView tvBt, tvJs, tvSj, tvYdl, tvPls, tvDzs, tvNc;
        CircleImageView imgTouxiang;
        LinearLayout llYonhu;
        ImageView img, imgVodegif, img1, img2, img3;
        ConstraintLayout constraintLayout;
    }
}
