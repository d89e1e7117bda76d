/*
 * Shows a generated sequence of spots, one cell per DataBean. Each cell has the spot image and
 * name and its price, and from the second cell on, the distance and an arrow. getView keeps a
 * MyZnscClass holder in the view tag but looks its views up again on every call before filling
 * them. Each bind sets the price, distance text, image and name from the bean at that position.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.NameEntity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能生成列表
 */

public class ZnscAdapter extends BaseAdapter {

    private Context context;
    private List<NameEntity.DataBean> listzn = new ArrayList<>();

    public ZnscAdapter(Context context, List<NameEntity.DataBean> listzn) {
        this.context = context;
        this.listzn = listzn;
    }


    @Override
    public int getCount() {
        return listzn.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        MyZnscClass myZnscClass;

        if (view == null) {
            myZnscClass = new MyZnscClass();
            view = View.inflate(context, R.layout.item_audit, null);
            view.setTag(myZnscClass);
        } else {
            myZnscClass = (MyZnscClass) view.getTag();
        }
        // These lookups run on every bind, not only at inflation, so the holder always points at
        // views inside the row being filled.
        myZnscClass.img = (ImageView) view.findViewById(R.id.img);
        myZnscClass.img_you = (ImageView) view.findViewById(R.id.img_you);
        myZnscClass.tv = (TextView) view.findViewById(R.id.tv);
        myZnscClass.tv_xlb_gls = (TextView) view.findViewById(R.id.tv_xlb_gls);
        myZnscClass.tv_xlb_qian = (TextView) view.findViewById(R.id.tv_xlb_qian);
        // bringToFront moves the price text to the end of its parent's child order, so it is drawn
        // above any siblings it overlaps.
        myZnscClass.tv_xlb_qian.bringToFront();
        myZnscClass.tv_xlb_qian.setText(listzn.get(position).getPrice());

        // The first cell has no leg before it, so its distance text is cleared. Later cells show
        // their distance and the arrow; for example, with three spots, positions 1 and 2 show
        // distances.
        if (position != 0) {
            myZnscClass.img_you.setImageResource(R.drawable.icon_jt);
            myZnscClass.tv_xlb_gls.setText(listzn.get(position).getDis());
        } else {
            myZnscClass.tv_xlb_gls.setText("");
        }

        if (position == listzn.size()) {
            myZnscClass.tv.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_bg));
        } else {
            NameEntity.DataBean dbean = listzn.get(position);
            // The spot image is loaded only when spotimg is not "". A failed load shows logos. With
            // no image a recycled cell drops its last picture, and any load still running, for zwsj.
            if (!dbean.getSpotimg().equals("")) {
                Picasso.get().load(dbean.getSpotimg()).error(R.drawable.logos).fit().centerCrop().into(myZnscClass.img);
            } else {
                Picasso.get().cancelRequest(myZnscClass.img);
                myZnscClass.img.setImageResource(R.drawable.zwsj);
            }
            myZnscClass.tv.setText(dbean.getSpotname());
        }
        return view;
    }

    /**
     * The holder for one cell. Its fields are reassigned from the cell's view on every bind.
     */
    class MyZnscClass {
        ImageView img;
        TextView tv;
        ImageView img_you;
        TextView tv_xlb_gls, tv_xlb_qian;
    }
}
