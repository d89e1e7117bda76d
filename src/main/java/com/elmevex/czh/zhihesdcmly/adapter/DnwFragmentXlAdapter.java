/*
 * Supplies ten identical rows to a list view, each inflated from itme_dnwfragment_list, without
 * reading any data source. Rows are recycled through a MyDnwClass holder kept as the view's tag,
 * so findViewById runs only when a row is first inflated. After that, getView only sets the
 * visibility of the row's image.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elmevex.czh.zhihesdcmly.R;

public class DnwFragmentXlAdapter extends BaseAdapter {
    Context context = null;

    public DnwFragmentXlAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        // The count is constant, so the list always shows ten rows.
        return 10;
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
        MyDnwClass mc;
        View view;
        if (convertView == null) {
            mc=new MyDnwClass();
            view=View.inflate(context,R.layout.itme_dnwfragment_list,null);
            mc.imgJt=(ImageView) view.findViewById(R.id.img_dnw_jt);
            view.setTag(mc);
        }else{
            view=convertView;
            mc=(MyDnwClass)view.getTag();
        }

        // Row 0 hides the img_dnw_jt image; other rows show it, also when recycled from row 0.
        if(position==0){
            mc.imgJt.setVisibility(View.GONE);
        }else{
            mc.imgJt.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holder stored in each row's tag; getView casts a recycled row's tag to this type without
     * checking.
     */
    class MyDnwClass{
        ImageView imgJt;

    }
}
