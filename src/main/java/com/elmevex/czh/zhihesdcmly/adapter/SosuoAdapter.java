/*
 * Shows a list of strings in single-text rows and narrows them with a case-insensitive substring
 * filter. getFilter creates one MyFilter over the list held at that moment. performFiltering
 * builds the matches from that full list, and publishResults swaps the adapter's list for the
 * result, passes it to the FilterListener and refreshes the rows.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.myinterface.FilterListener;

import java.util.ArrayList;
import java.util.List;

public class SosuoAdapter extends BaseAdapter implements Filterable {
    private List<String> list = new ArrayList<>();
    private MyFilter filter = null;
    private  FilterListener listener=null;

    private Context context;

    public SosuoAdapter(Context context, List<String> list,FilterListener listener) {
        this.context = context;
        this.list = list;
        this.listener=listener;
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
        MySsclass1 myClass;
        if (view == null) {
            myClass = new MySsclass1();
            view = View.inflate(context, R.layout.itme_ss, null);
            myClass.textView = (TextView) view.findViewById(R.id.tv_ss_xs);
            view.setTag(myClass);
        } else {
            myClass = (MySsclass1) view.getTag();
        }
        myClass.textView.setText(list.get(i));
        return view;
    }

    class MySsclass1 {
        TextView textView;
    }

    @Override
    public Filter getFilter() {
        // The filter is built once and reused, so its original list is the one held on the first
        // getFilter call. Each later filtering starts from that full list, not from a previous
        // result.
        if (filter == null) {
            filter = new MyFilter(list);
        }
        return filter;
    }

    class MyFilter extends Filter {
        private List<String> original = new ArrayList<String>();

        public MyFilter(List<String> list) {
            original = list;
        }

        @Override
        //执行过滤操作
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();//实例化过滤结果对象
            // A null or empty constraint returns the full original list, so clearing the query
            // brings back every row.
            if (TextUtils.isEmpty(constraint)) {
                filterResults.values = original;//原始数据
                filterResults.count = original.size();//原始数据的数量
            } else {
                List myin = new ArrayList();//创建一个容器来存储过滤后的数据
                for (String str : original) {//遍历原始数据
                    // The constraint is trimmed and both sides are lowercased. For example, "
                    // Lake" keeps "West lake" and "Lakeside" and drops "Hill". A constraint of
                    // only spaces trims to "" and matches every entry.
                    if (str.toLowerCase().contains(constraint.toString().trim().toLowerCase())) { //筛选到符合条件的放入新容器中
                        myin.add(str);
                    }
                }
                filterResults.values = myin;
                filterResults.count = myin.size();
            }
            return filterResults;
        }

        @Override
        //回传筛选结果进行ui更新
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // list now points at the result. When the constraint was empty, that is the original
            // list object itself, which the filter keeps using.
            list=(List<String>) filterResults.values;
            if( listener!=null){//回调
                listener.getFilterData(list);
            }
            notifyDataSetChanged();
        }
    }

}
