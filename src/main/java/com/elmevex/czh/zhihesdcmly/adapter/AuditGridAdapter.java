/*
 * Binds a list of spot entries to a drag-and-drop grid, showing each entry's name, an image loaded
 * through Glide, its price and, except for the first entry, its distance with an arrow icon. The
 * grid calls back into this adapter to move an entry, to ask whether a position may be dragged,
 * and to delete a tag view. Each of these acts on nameList, the caller's own list. The grid is
 * captured from the first getView call, and onDelete relies on it to turn a child view back into a
 * list position.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.Utils.TagView;
import com.elmevex.czh.zhihesdcmly.getsetutils.NameEntity;
import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

public class AuditGridAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {
    private Context context;
    private List<NameEntity.DataBean> nameList = new ArrayList<>();
    private List<Integer> listint = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean inEditMode = false;
    private boolean shape;
    /**
     * Taken from the parent of the first getView call; onDelete needs it to find a view's child
     * index and the first visible position.
     */
    private GridView mGridView;

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    /**
     * Keeps the caller's list reference, so moves and deletes made here change the caller's list
     * as well.
     */
    public AuditGridAdapter(Context context, List<NameEntity.DataBean> nameList) {
        this.context = context;
        this.nameList = nameList;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return nameList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == mGridView) {
            mGridView = (GridView) parent;
        }
        // A new row view is inflated on every call; convertView is not reused.
        View view = inflater.inflate(R.layout.item_audit, parent, false);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        TextView tv_xlb_gls = (TextView) view.findViewById(R.id.tv_xlb_gls);
        TextView tv_xlb_qian = (TextView) view.findViewById(R.id.tv_xlb_qian);
        LinearLayout ll_xlb_qj = (LinearLayout) view.findViewById(R.id.ll_xlb_qj);
        final ImageView imageView = (ImageView) view.findViewById(R.id.img);
        ImageView img_you = (ImageView) view.findViewById(R.id.img_you);
        tv_xlb_qian.bringToFront();
        tv_xlb_qian.bringToFront();
        tv_xlb_qian.setText(nameList.get(position).getPrice());
        // The first entry shows no distance and no arrow, while every later entry shows its
        // distance with the arrow icon.
        if (position == 0) {
            tv_xlb_gls.setText("");
            img_you.setVisibility(View.GONE);
        } else {
            img_you.setImageResource(R.drawable.icon_jt);
            tv_xlb_gls.setText(nameList.get(position).getDis());
            img_you.setVisibility(View.VISIBLE);
        }
        if (position == nameList.size()) {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.edit_bg));
        } else {
            NameEntity.DataBean entity = nameList.get(position);
            // The image is requested only for entries with a name; zwsj is shown while loading and
            // when the load fails.
            if (null != entity.getSpotname()) {

                Glide.with(context).load(entity.getSpotimg())
                        .placeholder(R.drawable.zwsj)
                        .error(R.drawable.zwsj)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imageView.setImageDrawable(resource);
                            }


                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                imageView.setImageDrawable(errorDrawable);
                            }
                        });
            }
            tv.setText(entity.getSpotname());
        }
        return view;
    }

    /**
     * Removes the entry and reinserts a copy at the target index. For example, moving 1 to 2 in
     * [A,B,C,D] gives [A,C,D] after the removal and then [A,C,B,D]. This method does not notify
     * the adapter itself.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Every field (spotimg, spotname, sid, price and dis) is copied into the moved entry.
        NameEntity.DataBean fromTag = new NameEntity.DataBean();
        fromTag.setSpotimg(nameList.get(fromPosition).getSpotimg());
        fromTag.setSpotname(nameList.get(fromPosition).getSpotname());
        fromTag.setSid(nameList.get(fromPosition).getSid());
        fromTag.setPrice(nameList.get(fromPosition).getPrice());
        fromTag.setDis(nameList.get(fromPosition).getDis());
        nameList.remove(fromPosition);
        nameList.add(toPosition, fromTag);
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    /**
     * Pins the first and last positions so they cannot be dragged; with five entries, positions 0
     * and 4 are fixed.
     */
    @Override
    public boolean isFixed(int position) {
        return position == 0 || position == getCount() - 1;
    }

    @Override
    public void onDelete(View view) {
        // This is the index among the visible children only, and it is -1 when the view is not a
        // child of the grid.
        int index = mGridView.indexOfChild(view);
        if (index <= 0) {//第一项不能删除
            return;
        }
        // Converts the child index to a list position; with the grid scrolled so that position 3
        // is first visible, child index 2 removes position 5.
        final int deletePos = index + mGridView.getFirstVisiblePosition();
        nameList.remove(deletePos);
        notifyDataSetChanged();
    }
}
