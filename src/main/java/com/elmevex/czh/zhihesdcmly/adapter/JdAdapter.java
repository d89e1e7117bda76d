/*
 * Shows spot rows from CdGetset.DataBean.LineBean entries, each with a name, a distance text and a
 * circular picture. Row 0 differs from the others only in hiding the ll_jd_sfxs layout, and every
 * other row makes it visible again. Both branches set the same texts and follow the same image
 * rule. Rows are recycled through a Myclass holder kept in the view tag.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JdAdapter extends BaseAdapter {
    /**
     * The empty list assigned here is replaced by the constructor argument, which is kept by
     * reference.
     */
    List<CdGetset.DataBean.LineBean> list =new ArrayList<CdGetset.DataBean.LineBean>();
    Context context=null;
    public JdAdapter(Context context, List<CdGetset.DataBean.LineBean> list) {
        this.context=context;
        this.list=list;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Myclass mc =null;
        View view=null;
        if(convertView ==null){
            mc=new Myclass();
            view=View.inflate(context,R.layout.itme_cd_jd,null);
            mc.textView=(TextView)view.findViewById(R.id.tv_jd_name);
            mc.ll_jd_ju=(LinearLayout) view.findViewById(R.id.ll_jd_sfxs);
            mc.tv_km=(TextView) view.findViewById(R.id.tv_jd_km);
            mc.img_jd_tp=(CircleImageView) view.findViewById(R.id.img_jd_tp1);
            view.setTag(mc);
        }else {
            mc=(Myclass) convertView.getTag();
            view=convertView;
        }
        // Set on every bind, before the branch for the row's position runs.
        mc.img_jd_tp.setVisibility(View.VISIBLE);
        if (i==0){
            // INVISIBLE rather than GONE, so row 0 still keeps the space this layout takes.
            mc.ll_jd_ju.setVisibility(View.INVISIBLE);
            mc.textView.setText(list.get(i).getSpotname());
            mc.tv_km.setText(list.get(i).getDis());
            // getSpotimg must not return null. An empty string skips the image load, and a
            // recycled row drops its last picture, and any load still running, for zwsj.
            if(!list.get(i).getSpotimg().isEmpty()) {
                Picasso.get()
                        .load(list.get(i).getSpotimg())
                        .error(R.drawable.zwsj)
                        .into(mc.img_jd_tp);
            } else {
                Picasso.get().cancelRequest(mc.img_jd_tp);
                mc.img_jd_tp.setImageResource(R.drawable.zwsj);
            }
        }else {
            // A recycled view may come from row 0, so the layout's visibility must be restored
            // here.
            mc.ll_jd_ju.setVisibility(View.VISIBLE);
            mc.textView.setText(list.get(i).getSpotname());

            mc.tv_km.setText(list.get(i).getDis());

            ViseLog.d(list.get(i).getSpotimg());
            // Same rule as row 0: a null image string throws, and an empty one shows zwsj.
            if (!list.get(i).getSpotimg().isEmpty()){
                Picasso.get()
                        .load(list.get(i).getSpotimg())
                        .error(R.drawable.zwsj)
                        .into(mc.img_jd_tp);
            } else {
                Picasso.get().cancelRequest(mc.img_jd_tp);
                mc.img_jd_tp.setImageResource(R.drawable.zwsj);
            }

        }

        return view;
    }



    class Myclass{
        TextView textView;
        LinearLayout ll_jd_ju;
        TextView tv_km;
        CircleImageView img_jd_tp;
    }
}
