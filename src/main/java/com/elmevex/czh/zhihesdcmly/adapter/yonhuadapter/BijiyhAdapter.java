/*
 * Shows a list of article entries, one row each, with title, creation time, read count and
 * description. Each row also shows one of three picture layouts, chosen from the image fields: a
 * single picture, a three-picture grid, or a picture marked for type "2". getView reuses rows
 * through a MyClass holder stored as the view's tag. Because a recycled row keeps the previous
 * row's settings, every visibility is set again on each bind. Single and type-"2" pictures load
 * through Glide, and the grid loads through Picasso.
 */
package com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter;

import android.content.Context;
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
import com.elmevex.czh.zhihesdcmly.getsetutils.Yonhu_Getset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BijiyhAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor swaps this for the caller's own list reference rather than a copy. The
     * adapter therefore reads whatever that list holds at bind time.
     */
    private List<Yonhu_Getset.DataBean.ArticleInfoBean> listb = new ArrayList<>();
    public BijiyhAdapter(Context context, List<Yonhu_Getset.DataBean.ArticleInfoBean> listb) {
    this.context=context;
    this.listb=listb;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows, and getView is never called.
        return listb.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position gives null here, so row data is reached only by indexing listb in
        // getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyClass myClass;
        // A null convertView means a fresh row, so all child views are looked up once and cached
        // in the holder. Later binds reuse them through the tag.
        if (convertView==null){
            myClass=new MyClass();
            convertView=View.inflate(context, R.layout.itme_youji_adapter,null);
            myClass.imgTouxiang= (CircleImageView)convertView.findViewById(R.id.img_itme_youji_touxiang);
            myClass.imgVodegif= (ImageView)convertView.findViewById(R.id.img_itme_youji_videgif);
            myClass.img= (ImageView)convertView.findViewById(R.id.img_itme_youji_img);
            myClass.img1= (ImageView)convertView.findViewById(R.id.img_itme_youji_img1);
            myClass.img2= (ImageView)convertView.findViewById(R.id.img_itme_youji_img2);
            myClass.img3= (ImageView)convertView.findViewById(R.id.img_itme_youji_img3);

            myClass.tvBt= (TextView)convertView.findViewById(R.id.tv_itme_youji_bt);
            myClass.tvJs= (TextView)convertView.findViewById(R.id.tv_itme_youji_js);
            myClass.tvSj= (TextView)convertView.findViewById(R.id.tv_itme_youji_sj);
            myClass.tvNc= (TextView)convertView.findViewById(R.id.tv_itme_youji_nichen);
            myClass.tvYdl= (TextView)convertView.findViewById(R.id.tv_youjixx_ydl_sho);//阅读量
            myClass.tvDzs= (TextView)convertView.findViewById(R.id.tv_youjixx_dzs_sho);//点赞数量
            myClass.constraintLayout=convertView.findViewById(R.id.const_tuku);//图库
            myClass.tvPls= (TextView)convertView.findViewById(R.id.tv_youjixx_pls_sho);//评论数量
            myClass.llYonhu=convertView.findViewById(R.id.ll_youjixx_yonhu);
            convertView.setTag(myClass);
        }else {
            myClass= (MyClass)convertView.getTag();
        }
        // Nickname and avatar are hidden on every bind. llYonhu's tag is rewritten each time so it
        // matches the row now shown, not the one the view last held.
        myClass.tvNc.setVisibility(View.GONE);
        myClass.imgTouxiang.setVisibility(View.GONE);
        myClass.llYonhu.setTag(position);
        myClass.tvBt.setText(listb.get(position).getTitle());
        myClass.tvSj.setText(listb.get(position).getCreate_time());
        myClass.tvYdl.setText("阅读量："+listb.get(position).getView_time());
            // Reset on every bind because a recycled row may have had img1 changed earlier.
            myClass.img1.setVisibility(View.VISIBLE);
        myClass.tvJs.setText(listb.get(position).getDesc());
        ViseLog.d(listb.get(position).getImg1());
        // The single-picture case needs img1 set and img2 equal to the literal string "null". For
        // example, img1 "a.jpg" with img2 "null" shows img, while two set images hide it.
        if (!listb.get(position).getImg1().equals("null")&&listb.get(position).getImg2().equals("null")){
            myClass.img.setVisibility(View.VISIBLE);
            // Matches ".gif" anywhere in the URL, case-sensitively. "x.gif?w=1" loads as animated,
            // but "X.GIF" loads as a still image.
            if (listb.get(position).getImg1().indexOf(".gif")!=-1){
                // SOURCE disk caching keeps the original downloaded data, which the animated GIF
                // is decoded from.
                Glide.with(context).load(listb.get(position).getImg1()).asGif().centerCrop().placeholder(R.drawable.logos).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(myClass.img);
            }else {
                Glide.with(context).load(listb.get(position).getImg1()).placeholder(R.drawable.logos).centerCrop().error(R.drawable.logos).into(myClass.img);
            }
        }else {
            myClass.img.setVisibility(View.GONE);
        }
        // These checks run in order, and each later one overrides visibility set earlier. A set
        // img3 hides the single picture and shows the three-picture grid from img1, img2 and img3.
        if (!listb.get(position).getImg3().equals("null")){
            myClass.img.setVisibility(View.GONE);
            myClass.constraintLayout.setVisibility(View.VISIBLE);
            Picasso.get().load(listb.get(position).getImg1()).error(R.drawable.logos).fit().centerCrop().into(myClass.img1);
            Picasso.get().load(listb.get(position).getImg2()).placeholder(R.drawable.logos).centerCrop().fit().error(R.drawable.logos).into(myClass.img2);
            Picasso.get().load(listb.get(position).getImg3()).placeholder(R.drawable.logos).centerCrop().fit().error(R.drawable.logos).into(myClass.img3);
        }else{
            myClass.constraintLayout.setVisibility(View.GONE);
        }
        // Type "2" wins over both earlier layouts. With type "2" and three images, only imgVodegif
        // stays visible, loaded from img1.
        if (listb.get(position).getType().equals("2")){
            myClass.imgVodegif.setVisibility(View.VISIBLE);
            myClass.constraintLayout.setVisibility(View.GONE);
            myClass.img.setVisibility(View.GONE);
            if (listb.get(position).getImg1().indexOf(".gif")!=-1){
                Glide.with(context).load(listb.get(position).getImg1()).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(myClass.imgVodegif);
            }else {
                // Non-GIF img1 loads as a still image here with no placeholder or error drawable.
                Glide.with(context).load(listb.get(position).getImg1()).centerCrop().into(myClass.imgVodegif);
            }
        }else {
            myClass.imgVodegif.setVisibility(View.GONE);
        }
        return convertView;
    }
    class MyClass{
        /**
         * Holder for one inflated row, so findViewById runs once per row view rather than on every
         * bind.
         */
        TextView tvBt,tvSj,tvNc,tvJs,tvYdl,tvDzs,tvPls;//标题//时间//昵称//介绍
        CircleImageView imgTouxiang;
        ImageView img,img1,img2,img3,imgVodegif;//图片0，3
        ConstraintLayout constraintLayout;
        LinearLayout llYonhu;

    }

}
