/*
 * Binds a list of GzFsgetset.DataBean entries to rows that show each entry's avatar, nickname,
 * sign and creation time. The list is kept by reference, so rows follow the caller's changes to it
 * once the adapter is refreshed. For a recycled row, getView reuses the MyGzfs holder from the
 * row's tag. It then rewrites all three texts and starts a Picasso load for the avatar.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.GzFsgetset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GzfsAdapter extends BaseAdapter {
    private Context context=null;
    private List<GzFsgetset.DataBean> list=null;
    public GzfsAdapter(Context context, List<GzFsgetset.DataBean> list ) {
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list must be non-null; a null list from the constructor makes this throw.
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

        MyGzfs myGzfs =null;
        View view=null;
        if(convertView ==null){
            myGzfs = new MyGzfs();
            view=View.inflate(context,R.layout.itme_list_gzfs,null);
            myGzfs.imgTx=(CircleImageView) view.findViewById(R.id.img_gzfs_tx);
            myGzfs.tvNc=(TextView) view.findViewById(R.id.tv_gzfs_nc);
            myGzfs.tvQm=(TextView) view.findViewById(R.id.tv_gzfs_qm);
            myGzfs.tvSj=(TextView) view.findViewById(R.id.tv_gzfs_sj);
            view.setTag(myGzfs);
        }else{
            // A recycled row already carries the holder built in the inflate branch, so the view
            // lookups are not repeated.
            myGzfs = (MyGzfs) convertView.getTag();
            view=convertView;
        }
        myGzfs.tvNc.setText(list.get(i).getNickname());
        myGzfs.tvSj.setText(list.get(i).getCreate_time());
        myGzfs.tvQm.setText(list.get(i).getSign());
        // The avatar URL is logged, then loaded by Picasso into the circle view. fit() waits for
        // the view's measured size, centerCrop fills that size, and a failed load shows logos.
        // Calling into() on the same view replaces any request still pending for a recycled row.
        ViseLog.d(list.get(i).getAvatar());
        //图片

        Picasso.get()
                .load(list.get(i).getAvatar())
                .error(R.drawable.logos)
                .fit().centerCrop().into(myGzfs.imgTx);

        return view;
    }
    class MyGzfs{
        CircleImageView imgTx;
        TextView tvNc;
        TextView tvSj;
        TextView tvQm;
    }
}
