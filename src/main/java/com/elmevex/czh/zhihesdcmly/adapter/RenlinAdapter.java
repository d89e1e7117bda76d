/*
 * Binds a list of spot entries to list rows, each showing a name and an image. getView inflates
 * itme_rljd only when no recycled row is given, keeps its two views in a MyRenlinClass holder
 * stored as the view tag, and refills them on every call. The list passed to the constructor is
 * kept by reference, so changes to it appear once the adapter is told its data changed.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.RenlinGetset;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RenlinAdapter extends BaseAdapter {
    private List<RenlinGetset.DataBean> list;
    private Context context;

    public RenlinAdapter(Context context, List<RenlinGetset.DataBean> list) {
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        MyRenlinClass myclass;
        if (view == null) {
            myclass = new MyRenlinClass();
            view = View.inflate(context, R.layout.itme_rljd, null);
            myclass.imageView = (ImageView) view.findViewById(R.id.img_scjd_tp);
            myclass.textView = (TextView) view.findViewById(R.id.tv_scjd_name);
            view.setTag(myclass);
        } else {
            myclass = (MyRenlinClass) view.getTag();
        }
        myclass.textView.setText(list.get(i).getSpotname());
        // An empty image string shows the local zwsj drawable with no network request. Any other
        // value is loaded by Picasso, scaled to fill the view and centre-cropped, with logos shown
        // if the load fails.
        if (list.get(i).getImg().equals("")) {
            myclass.imageView.setImageResource(R.drawable.zwsj);
        } else {
            Picasso
                    .get()
                    .load(list.get(i).getImg())
                    .error(R.drawable.logos)
                    .fit()
                    .centerCrop()
                    .into(myclass.imageView);
        }
        return view;
    }

    class MyRenlinClass {
        ImageView imageView;
        TextView textView;
    }
}
