/*
 * Feeds an expandable list of ticket prices. Each group is a JiageGetSet.DataBean showing name,
 * description, price and a struck-through market price. Its children are that ticket's coupon
 * entries. Group and child rows keep MyClass and ChildHolder in their view tags, so recycled rows
 * skip the view lookups. Every count and view is read from the list at call time, so callers
 * refresh by changing the list they passed in and notifying the adapter.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JiageGetSet;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

//价格分组适配器（父项为票价，子项为优惠券）
public class JiageAdapter extends BaseExpandableListAdapter {
    /**
     * The list is replaced by the constructor argument, which is kept by reference.
     */
    List<JiageGetSet.DataBean> list = new ArrayList<>();
    Context context = null;
    boolean isLike = false;

    public JiageAdapter(Context context, List<JiageGetSet.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @return 获得父项的数量
     */
    @Override
    public int getGroupCount() {

        return list.size();
    }

    /**
     * 获得某个父项的子项数目
     * groupPosition 父项的id
     *
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null coupon list is logged and gives zero children. Otherwise the result is the list
        // size, which is 0 for an empty list.
        List<JiageGetSet.DataBean.CouponinfoBean> couponinfo = list.get(groupPosition).getCouponinfo();
        if (couponinfo == null) {
            ViseLog.d(list.get(groupPosition).getCouponinfo());
            return 0;
        }
        return list.get(groupPosition).getCouponinfo().size() > 0 ? list.get(groupPosition).getCouponinfo().size() : 0;
    }

    /**
     * 获得某个父项
     * groupPosition 父项的id
     *
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    /**
     * 获得某个父项的某个子项
     * groupPosition 父项的id
     * childPosition 子项的id
     *
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Valid only for a non-null coupon list and a childPosition below getChildrenCount.
        return list.get(groupPosition).getCouponinfo().get(childPosition);
    }

    /**
     * 获得某个父项的id
     * groupPosition 父项的id
     *
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获得某个父项的某个子项的id
     * groupPosition 父项的id
     * childPosition 子项的id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Combines the group id and child id into one long that is unique across groups.
        return getCombinedChildId(groupPosition, childPosition);
    }

    /**
     * 按函数的含义应该是获取是否具有稳定的id，这个方法目前一直都是返回一个true
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获得父项显示的view
     * groupPosition 父项的id
     * isExpanded    该父项是否展开
     * convertView   重用已有的view对象
     * parent        返回的view最终会被加入到这个viewGroup中
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyClass mc;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the list's layout params; the list
            // view attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_jg, parent, false);

            mc = new MyClass(convertView);
            convertView.setTag(mc);
        } else {
            mc = (MyClass) convertView.getTag();
        }
        // setFlags replaces the text paint's flags with STRIKE_THRU_TEXT_FLAG alone, so the market
        // price is drawn crossed out. It runs on every bind, so a recycled view keeps the same
        // look.
        mc.tvYj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mc.tvYj.setText(list.get(groupPosition).getMarketp());
        mc.tvBt.setText(list.get(groupPosition).getTname());
        mc.tvMs.setText(list.get(groupPosition).getDesc());
        mc.tvJg.setText(list.get(groupPosition).getPrice());
        return convertView;
    }

    /**
     * 获得子项显示的view
     * groupPosition 父项的id
     * childPosition 子项的id
     * isLastChild   子项是否是最后一个子项
     * convertView   重用已有的view对象
     * parent        返回的view最终会被加入到这个viewGroup中
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jdjs_yhj_item_layout, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Every text in a child row comes from the coupon at childPosition in this group's coupon
        // list.
        holder.tv_name.setText(list.get(groupPosition).getCouponinfo().get(childPosition).getCname());
        // The description is this coupon's own.
        holder.tv_content.setText("·" + list.get(groupPosition).getCouponinfo().get(childPosition).getDesc());
        // The validity is shown as "·start-end"; for example, start S and end E give "·S-E".
        holder.tv_yhq.setText("·" + list.get(groupPosition).getCouponinfo().get(childPosition).getStart() + "-" + list.get(groupPosition).getCouponinfo().get(childPosition).getEnd());
        holder.tv_xl.setText("·每个用户限领：" + list.get(groupPosition).getCouponinfo().get(childPosition).getLimit());
        // type chooses the format. "1" gives "￥" plus the price, e.g. 10 gives "￥10". "2" gives
        // the price plus "折", e.g. 8 gives "8折". "3" puts "满减" on a line under the price. Any
        // other value sets no text here. getType must not return null, because equals is called on
        // it.
        if (list.get(groupPosition).getCouponinfo().get(childPosition).getType().equals("1")) {
            holder.tv_shu.setText("￥" + list.get(groupPosition).getCouponinfo().get(childPosition).getPrice());
        } else if (list.get(groupPosition).getCouponinfo().get(childPosition).getType().equals("2")) {
            holder.tv_shu.setText(list.get(groupPosition).getCouponinfo().get(childPosition).getPrice() + "折");
        } else if (list.get(groupPosition).getCouponinfo().get(childPosition).getType().equals("3")) {
            holder.tv_shu.setText(list.get(groupPosition).getCouponinfo().get(childPosition).getPrice() + "\n满减");
        }
        return convertView;
    }

    /**
     * 指定位置是否可以选中公共方法
     * groupPosition 父项的id
     * childPosition 子项的id
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets coupon rows be selected and receive child click events.
        return true;
    }


    class MyClass {
        TextView tvBt;
        TextView tvMs;
        TextView tvJg;
        TextView tvYj;

        public MyClass(View view) {
            tvBt = (TextView) view.findViewById(R.id.tv_jg_mc);
            tvMs = (TextView) view.findViewById(R.id.tv_jg_ms);
            tvJg = (TextView) view.findViewById(R.id.tv_jg_yhj);
            tvYj = (TextView) view.findViewById(R.id.tv_jg_yj);
        }
    }
    /**
     * Holder for coupon rows; its constructor looks up all five text views once per inflated row.
     */
    private class ChildHolder {
        private TextView tv_name, tv_content, tv_shu, tv_yhq, tv_xl;
        public ChildHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_yhj_name);
            tv_content = (TextView) view.findViewById(R.id.tv_yhj_desc);
            tv_shu = (TextView) view.findViewById(R.id.tv_yhj_dazhe);
            tv_yhq = (TextView) view.findViewById(R.id.tv_yhj_yxq);
            tv_xl= (TextView) view.findViewById(R.id.tv_yhj_xl);
        }
    }
}
