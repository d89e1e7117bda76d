/*
 * Feeds a list with exactly 100 identical rows built from the itme_biji_adapter layout. A holder
 * is stored in each row's tag so recycled rows can reuse it. No position-specific data is bound,
 * so every row looks the same.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmevex.czh.zhihesdcmly.R;

public class BijiFragmentAdapter extends BaseAdapter {
    Context context;

    public BijiFragmentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed at 100 and does not depend on any data.
        return 100;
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
        ItemHolder itemHolder;
        // A row is inflated only when there is no recycled view; otherwise the holder is read back
        // from the tag.
        if (null==convertView){
            itemHolder=new ItemHolder();
            convertView=View.inflate(context, R.layout.itme_biji_adapter,null);
            convertView.setTag(itemHolder);
        }else {
            itemHolder= (ItemHolder) convertView.getTag();
        }
        return convertView;
    }
    class ItemHolder{
        ImageView imgJia;
    }
}
