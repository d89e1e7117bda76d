/*
 * Lists visited-spot history entries, one row each with the spot name and a picture loaded by
 * Glide from spotimg, with zwsj as the fallback. Tapping a row's navigation area opens an action
 * sheet with three map choices, and the chosen index picks the Utils helper that gets the spot's
 * coordinates and name. The sheet can be closed by touching outside it. Rows are reused through a
 * MyScClass holder stored in the view tag, so image state and click handlers are reset on every
 * bind.
 */
package com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yonhu_Getset;

import java.util.ArrayList;
import java.util.List;

public class YonhullAdapter extends BaseAdapter {
    Context context;

    public YonhullAdapter(Context context, List<Yonhu_Getset.DataBean.SpotHistoryBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The constructor replaces this with the caller's list, so getCount and getView read that list
     * directly.
     */
    private List<Yonhu_Getset.DataBean.SpotHistoryBean> list=new ArrayList<>();
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position gives null; getView indexes list by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Declared final because the anonymous Glide target below refers to the holder's img_tp.
        final MyScClass myScClass;
        if (convertView==null){
            myScClass=new MyScClass();
            convertView=View.inflate(context,R.layout.itme_scjd_list,null);
            myScClass.img_tp=(ImageView)convertView.findViewById(R.id.img_scjd_tp);
            myScClass.tv_name=(TextView)convertView.findViewById(R.id.tv_scjd_name);
            myScClass.ll_dh=(LinearLayout)convertView.findViewById(R.id.ll_scjd_dh);
            convertView.setTag(myScClass);
        }else{
            myScClass=(MyScClass) convertView.getTag();
        }
        myScClass.tv_name.setText(list.get(position).getSpotname());
        // With a null spotimg no load starts; any load for this recycled row is cleared and
        // img_tp shows zwsj.
        if (list.get(position).getSpotimg()!=null) {
            // A ViewTarget on img_tp receives the drawable and sets it by hand. Being tied to the
            // view, the row's earlier load is cancelled when a new one starts. zwsj shows after a
            // failure.
            Glide.with(context).load(list.get(position).getSpotimg()).placeholder(R.drawable.zwsj).error(R.drawable.zwsj).into(new ViewTarget<ImageView, GlideDrawable>(myScClass.img_tp) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // The drawable is set directly and the glideAnimation argument is ignored, so
                    // no transition runs when the picture arrives.
                    myScClass.img_tp.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // This target sets drawables by hand, so the error drawable (zwsj here) is
                    // placed on img_tp explicitly after the superclass call.
                    super.onLoadFailed(e, errorDrawable);
                    myScClass.img_tp.setImageDrawable(errorDrawable);
                }
            });
        } else {
            // Without clearing, a request still running from this recycled row's earlier spot
            // could finish later and replace zwsj with the wrong picture.
            Glide.clear(myScClass.img_tp);
            myScClass.img_tp.setImageResource(R.drawable.zwsj);
        }
        // The listener is replaced on every bind so the captured position matches the row now
        // shown.
        myScClass.ll_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianjiDaohang(context,list.get(position).getLatitude(),list.get(position).getLongitude(),list.get(position).getSpotname());
            }
        });
        return convertView;
    }
    //点击导航
    private void dianjiDaohang(final Context context, final String latitude, final String longitude, final String sname) {
        // Option order fixes the indexes: 0, 1 and 2 map to the three helpers below in array
        // order. Other indexes reach default and do nothing.
        AlertView alertView=new AlertView("选择导航",null,"取消",null,new String[]{"高德地图","百度地图","腾讯地图"},context, AlertView.Style.ActionSheet,new OnItemClickListener(){
            @Override
            public void onItemClick(Object o,int position){
                switch (position){
                    case 0:
                        //调用高德地图方法
                        Utils.gaoDe(context,latitude,longitude,sname);
                        break;
                    case 1:
                        //调用百度地图方法
                        Utils.setBaidu(context,latitude,longitude,sname);
                        break;
                    case 2:
                        //调用腾讯地图方法
                        Utils.setTenxunMap(context,latitude,longitude,sname);
                        break;
                    default:
                        break;
                }
            }
        });
        //点击其他地方是否可以关闭popuwindos
        alertView.setCancelable(true);
        alertView.show();
    }
    /**
     * Holder for one inflated row's views, kept in the row's tag.
     */
    class MyScClass{
        ImageView img_tp;
        TextView tv_name;
        LinearLayout ll_dh;
    }
}
