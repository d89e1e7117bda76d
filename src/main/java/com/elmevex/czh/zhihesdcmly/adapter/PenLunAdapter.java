/*
 * Binds YoujipinlunGetset.DataBean comments to rows that show avatar, time, content and nickname.
 * For a recycled row, getView reuses the MyClass holder from the row's tag. It then rewrites the
 * three texts and asks Glide for the avatar. The list is kept by reference and must be non-null
 * for getCount.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.YoujipinlunGetset;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//评论适配器
public class PenLunAdapter extends BaseAdapter {
    List<YoujipinlunGetset.DataBean> list = null;
    Context context = null;

    public PenLunAdapter(Context context, List<YoujipinlunGetset.DataBean> list) {
        this.context = context;
        this.list=list;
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
        MyClass mc =null;
        View view=null;
        if (convertView == null) {
            mc = new MyClass();
            // Inflated without a parent; the holder's views are looked up only on this path.
            view = View.inflate(context, R.layout.itme_pinglun_youji_list, null);
            mc.imgTx = (CircleImageView) view.findViewById(R.id.comment_item_logo);
            mc.imgDz = (ImageView) view.findViewById(R.id.comment_item_like);
            mc.tvNc=(TextView)view.findViewById(R.id.comment_item_userName);
            mc.tvNeiron=(TextView)view.findViewById(R.id.comment_item_content);
            mc.tvTime=(TextView) view.findViewById(R.id.comment_item_time);
            view.setTag(mc);
        } else {
            mc = (MyClass) convertView.getTag();
            view = convertView;
        }
        // Glide ties the request to the context's lifecycle, shows zwsj while loading and
        // center-crops the image. DiskCacheStrategy.SOURCE caches the downloaded source data on
        // disk. Loading into the same view replaces that view's earlier request, and the
        // placeholder covers the old avatar until the new one arrives.
        Glide.with(context).load(list.get(position).getAvatar()).centerCrop().placeholder(R.drawable.zwsj).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mc.imgTx);//图片
        mc.tvTime.setText(list.get(position).getCreate_time());
        mc.tvNeiron.setText(list.get(position).getContent());
        mc.tvNc.setText(list.get(position).getNickname());
        return view;
    }

    /**
     * Holder filled once per inflated row and kept in that row's tag.
     */
    class MyClass {
    CircleImageView imgTx;
    ImageView imgDz;
    TextView tvNc;
    TextView tvTime;
    TextView tvNeiron;
    }

}
