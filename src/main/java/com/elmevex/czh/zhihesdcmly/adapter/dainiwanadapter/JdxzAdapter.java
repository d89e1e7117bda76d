/*
 * Shows RenlinGetset.DataBean entries as rows with a spot name and a picture, and narrows them by
 * a text query through the Filterable contract. getFilter creates one MyFilter on first use, and
 * that filter keeps the list the adapter held at that moment. A query runs performFiltering
 * against that saved list. publishResults then replaces the adapter's list with the result, passes
 * it to the optional FilterListener and redraws. After filtering, getCount and getView use the
 * filtered list, while later queries still search the saved full list.
 */
package com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.RenlinGetset;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class JdxzAdapter extends BaseAdapter implements Filterable{
    private Context context;
    /**
     * The empty initial list is always replaced by the constructor argument.
     */
    private List<RenlinGetset.DataBean> list = new ArrayList<>();
    private MyFilter filter = null;
    /**
     * Stays null with the two-argument constructor; results are then shown but not reported.
     */
    private FilterListener listener = null;
    public JdxzAdapter(Context context, List<RenlinGetset.DataBean> list) {
        this.list = list;
        this.context = context;
    }

    public JdxzAdapter(Context context, List<RenlinGetset.DataBean> list, FilterListener listener) {
        this.list = list;
        this.listener = listener;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Holder pattern: inflate and look up views only when no recycled row is given, otherwise
        // reuse the tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.itme_jdxz_list, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_jdxz_name);
            holder.img_tp = (ImageView) convertView.findViewById(R.id.img_jdxz_tp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position).getSpotname());
        // An empty image path skips Picasso and sets the zwsj drawable directly. Any other path is
        // loaded, scaled to fill the view, with zwsj shown on error. getImg must not return null.
        if (list.get(position).getImg().equals("")) {
            holder.img_tp.setImageResource(R.drawable.zwsj);
        } else {
            Picasso.get().load(list.get(position).getImg()).error(R.drawable.zwsj).fit().centerCrop().into(holder.img_tp);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Built once and reused, so the filter keeps searching the list that was current at this
        // first call.
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    /**
     * Receives each filtered list right after it replaces the adapter's list.
     */
    public interface FilterListener {
        void getFilterData(List<RenlinGetset.DataBean> list);
    }

    class ViewHolder {
        TextView textView;
        ImageView img_tp;
    }

    class MyFilter extends Filter {
        // Unfiltered data the filter always searches in
        private List<RenlinGetset.DataBean> original = new ArrayList<>();

        public MyFilter(List<RenlinGetset.DataBean> list) {
            original = list;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the saved list itself, which brings back every entry.
            if (TextUtils.isEmpty(constraint)) {
                results.values = original;
                results.count = original.size();
            } else {
                List<RenlinGetset.DataBean> mlist = new ArrayList<>();
                for (RenlinGetset.DataBean s : original) {
                    // Keeps entries whose spot name contains the query after trimming and
                    // lowercasing. For example, "  lake " becomes "lake" and matches a name such
                    // as "west lake".
                    if (s.getSpotname().contains(constraint.toString().trim().toLowerCase())) {
                        mlist.add(s);
                    }
                }
                results.values = mlist;
                results.count = mlist.size();

            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // This may be the saved full list itself rather than a copy; getCount and getView read
            // it from now on.
            list = (List<RenlinGetset.DataBean>) results.values;
            if (listener != null) {

                listener.getFilterData(list);
            }
            // Makes the list view rebuild its rows from the new list.
            notifyDataSetChanged();

        }

    }
}
