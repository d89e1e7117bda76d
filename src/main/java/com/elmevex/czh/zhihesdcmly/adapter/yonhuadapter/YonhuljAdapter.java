/*
 * Lists spots, each row showing the spot name and a picture whose URL is HttpUrl.SHOURL followed
 * by spotimg. Tapping a row's navigation area opens an action sheet with three map choices. The
 * chosen index decides which Utils helper gets the spot's latitude, longitude and name. Rows are
 * reused through a MyScClass holder kept in the view tag.
 */
package com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.Utils;
import com.elmevex.czh.zhihesdcmly.getsetutils.Yonhu_Getset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class YonhuljAdapter extends BaseAdapter {
    Context context;

    public YonhuljAdapter(Context context, List<Yonhu_Getset.DataBean.SpotInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaced in the constructor by the caller's list itself, so the adapter reads that list
     * directly.
     */
    private List<Yonhu_Getset.DataBean.SpotInfoBean> list=new ArrayList<>();
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Null for every position; data is read from list by index in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyScClass myScClass;
        // Child views are found only when a row is first inflated, and recycled rows get them back
        // from the tag.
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
        // For spotimg "a.jpg" the request goes to SHOURL + "a.jpg". fit() waits until img_tp has a
        // measured size, and logos shows if the load fails.
        Picasso.get().load(HttpUrl.SHOURL+list.get(position).getSpotimg()).error(R.drawable.logos).fit().centerCrop().into(myScClass.img_tp);
        // A new listener is set on every bind, so a recycled row navigates to the spot now at this
        // position, not the one it showed before.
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
        // The three option strings give item indexes 0, 1 and 2 in array order. Any other index
        // reaches the default branch and does nothing.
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
        alertView.show();
    }
    /**
     * Views of one inflated row, cached so a rebind skips findViewById.
     */
    class MyScClass{
        ImageView img_tp;
        TextView tv_name;
        LinearLayout ll_dh;
    }
}
