/*
 * Backs a grid of spot cells, each with a picture, a name and a delete icon. setIsShowDelete
 * stores a shared flag and asks the grid to rebind, and every getView then shows or hides the
 * delete icon from that flag. The item list is the one handed to the constructor, which replaces
 * the field's empty default.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.XlbdxjdGetset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class XlbFragmentTouAdapter extends BaseAdapter {
    private List<XlbdxjdGetset.DataBean> listxlbjd = new ArrayList<>();
    private boolean isShowDelete;
    private Context context;

    public XlbFragmentTouAdapter(Context context, List<XlbdxjdGetset.DataBean> listxlbjd) {
        this.context = context;
        this.listxlbjd = listxlbjd;
    }

    /**
     * Calling notifyDataSetChanged makes every visible cell rebind and pick up the new flag at
     * once.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return listxlbjd.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.itme_fragment_xlb, null);
            holder.imageView = (ImageView) view.findViewById(R.id.img_xlb_jdtu);
            holder.textView = (TextView) view.findViewById(R.id.img_xlb_jdwz);
            holder.deleteView = (ImageView) view.findViewById(R.id.img_sc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Raising the delete icon keeps it drawn above the picture in the same parent.
        holder.deleteView.bringToFront();
        // Set on every bind, so a recycled cell never keeps the previous flag state.
        holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.textView.setText(listxlbjd.get(position).getSpotname());
        // An empty spotimg skips the load; a recycled cell then drops its last picture, and any
        // load still running, for zwsj.
        if (!listxlbjd.get(position).getSpotimg().equals("")) {
            Picasso.get().load(listxlbjd.get(position).getSpotimg()).error(R.drawable.zwsj).fit().centerCrop().into(holder.imageView);
        } else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageResource(R.drawable.zwsj);
        }

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return view;
    }

    /**
     * Holds the three child views looked up once for each inflated cell.
     */
    class ViewHolder {
        ImageView deleteView;
        ImageView imageView;
        TextView textView;
    }
}
