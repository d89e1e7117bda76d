/*
 * Shows recommended travel notes. Each row has a title, description, time, author, a cover image
 * taken from img1 and a round author avatar. getView inflates itme_youji_tuijian when there is no
 * view or the view has no tag, keeps a MyClass holder in the tag, and fills every view on each
 * bind.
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
import com.elmevex.czh.zhihesdcmly.getsetutils.Youjituijiangetset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YoujitijianAdapter extends BaseAdapter {

    Context context;

    List<Youjituijiangetset.DataBean.RecommendArticleBean> list = new ArrayList<>();

    public YoujitijianAdapter(Context context, List<Youjituijiangetset.DataBean.RecommendArticleBean> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyClass myClass;

        // A view with no tag is replaced rather than reused, since casting a null tag would give a
        // null holder.
        if (view == null || view.getTag() == null) {
            myClass = new MyClass();
            view = View.inflate(context, R.layout.itme_youji_tuijian, null);

            myClass.tvBt = (TextView) view.findViewById(R.id.tv_youjitj_bt);
            myClass.tvNr = (TextView) view.findViewById(R.id.tv_youjitj_nr);
            myClass.tvNc = (TextView) view.findViewById(R.id.tv_youjitj_nc);
            myClass.tvSj = (TextView) view.findViewById(R.id.tv_youjitj_sj);
            myClass.imgTp = (ImageView) view.findViewById(R.id.img_youjitj_tp);
            myClass.imgTx = (CircleImageView) view.findViewById(R.id.img_youjitj_touxiang);

            view.setTag(myClass);
        } else {
            myClass = (MyClass) view.getTag();
        }
        myClass.tvNr.setText(list.get(i).getDesc());
        myClass.tvBt.setText(list.get(i).getTitle());
        myClass.tvSj.setText(list.get(i).getCreate_time());
        myClass.tvNc.setText(list.get(i).getAuthor());
        // Logs the cover URL at debug level before it is loaded.
        ViseLog.d(list.get(i).getImg1());

        // The cover loads through Picasso with fit and centerCrop, and the avatar through Glide
        // with its source cached on disk. Both set zwsj as the placeholder, and Picasso also uses
        // it on error, so a reused row shows zwsj until its own images arrive.
        Picasso.get().load(list.get(i).getImg1()).placeholder(R.drawable.zwsj).centerCrop().fit().error(R.drawable.zwsj).into(myClass.imgTp);
        Glide.with(context)
                .load(list.get(i).getAvatar())
                .centerCrop()
                .placeholder(R.drawable.zwsj)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(myClass.imgTx);

        return view;
    }

    class MyClass {
        TextView tvBt, tvNr, tvNc, tvSj;
        ImageView imgTp;
        CircleImageView imgTx;
    }
}
