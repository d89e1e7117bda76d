/*
 * Feeds a two-axis table view: the header columns come from spot records, and the body cells come
 * from a grid of strings. The column count comes from titleData and the row count from dataList,
 * so every row of dataList needs at least as many entries as there are titles. Header views are
 * built from scratch on each call, while cell views are reused when one is passed in.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.ShoyeFragmentLibiaogetset;
import com.elmevex.czh.zhihesdcmly.httpurl.HttpUrl;
import com.elmevex.czh.zhihesdcmly.vhtableview.VHBaseAdapter;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class VHTableAdapter implements VHBaseAdapter {
    private Context context;
    private List<ShoyeFragmentLibiaogetset.DataBean> titleData;
    private ArrayList<ArrayList<String>> dataList;



    public VHTableAdapter(Context context,List<ShoyeFragmentLibiaogetset.DataBean> titleData, ArrayList<ArrayList<String>> dataList) {
        this.context=context;
        this.titleData = titleData;
        this.dataList = dataList;

    }

    @Override
    public int getContentRows() {
        // Counts only the body rows; the header row is built separately from titleData.
        return dataList.size();//注意这里返回数据源行数,不包含表头
    }

    @Override
    public int getContentColumn() {
        ViseLog.d("tit"+titleData.size());
        // The column count comes from the header list, and getTableCellView indexes each row with
        // it.
        return titleData.size();
    }

    @Override
    public View getTitleView(final int columnPosition, ViewGroup parent) {
        LinearLayout linearLayout=new LinearLayout(context);
        LinearLayout.LayoutParams parames=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if(columnPosition==0){
            linearLayout.setPadding(100,40,50,40);
        }else {
            linearLayout.setPadding(100,40,100,40);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView imageView=new ImageView(context);
        imageView.setLayoutParams(params);

        TextView textView=new TextView(context);
        textView.setLayoutParams(params);
        ViseLog.d("路劲"+HttpUrl.SHOURL+titleData.get(columnPosition).getSpotimg());
        // The image URL is HttpUrl.SHOURL with the spot's spotimg appended.
        Picasso.get().load(HttpUrl.SHOURL+titleData.get(columnPosition).getSpotimg()).error(R.drawable.logos).fit().centerCrop().into(imageView);
        // Set right after the load is queued, logo108 stays in view until Picasso delivers the
        // picture or the logos error drawable.
        imageView.setImageResource(R.drawable.logo108);
        textView.setText(titleData.get(columnPosition).getSpotname());
        //把ImageView和TextView添加到LinearLayout中
        linearLayout.addView(textView);
        linearLayout.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, columnPosition+"数", Toast.LENGTH_LONG).show();
            }
        });
        return linearLayout;
    }

    @Override
    public View getTableCellView(int row, int column, View convertView, ViewGroup parent) {
        // A reused view is cast to TextView, so this adapter must only ever be handed cells that
        // it created.
        if (convertView==null){
            convertView=new TextView(context);
        }
        convertView.setBackgroundResource(R.drawable.bg_shape_gray);
        convertView.setPadding(80,80,80,80);
        TextView textView= (TextView) convertView;
        // Throws if a row holds fewer entries than the column count.
        textView.setText(dataList.get(row).get(column));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(context.getResources().getColor(R.color.heise));
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole row list at that position.
        return dataList.get(position);
    }

    @Override
    public void OnClickContentRowItem(int position, View view) {
        showToast("点击的是"+position);
        ViseLog.d(dataList.get(position));
    }
    private void showToast(String s) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show();
    }
}
