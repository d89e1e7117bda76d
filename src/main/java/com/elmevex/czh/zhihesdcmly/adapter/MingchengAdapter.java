/*
 * Base adapter for lists that show one name per item. Subclasses pass the item layout and the id
 * of its text view, and supply mingcheng to turn an item into that text. getView inflates a row
 * only when none is recycled and caches the text view in a ViewHolder tag, so recycled rows skip
 * the lookup.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shared base of the name lists: one row per item, inflated from layout, whose text view shows
 * the name that the subclass reads from the item.
 */
public abstract class MingchengAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so the owner changes it in place and then calls notifyDataSetChanged.
     */
    private List<T> list;
    private int layout;
    private int textId;

    protected MingchengAdapter(Context context, List<T> list, int layout, int textId) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.textId = textId;
    }

    protected abstract String mingcheng(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, layout, null);
            holder.tv_name = (TextView) convertView.findViewById(textId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(mingcheng(list.get(position)));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
