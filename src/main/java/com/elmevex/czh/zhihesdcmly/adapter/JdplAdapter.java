/*
 * Feeds an expandable list in which each group is a JdplGetset.DataBean comment and its children
 * are the entries of that comment's reply list. Group rows show time, nickname, content and
 * avatar, and each child row shows one line of reply text. Counts and child views read the reply
 * list on every call. That is why addTheCommentData only has to append to the list and call
 * notifyDataSetChanged. Group and child rows use separate holders, Myclass and Myclass2, each kept
 * in its view's tag.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.JdplGetset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class JdplAdapter extends BaseExpandableListAdapter {

    private List<JdplGetset.DataBean> list = new ArrayList<>();//实体类
    private Context context;
    private List<JdplGetset.DataBean.ReplyBean> listhf = new ArrayList<>();


    public JdplAdapter(Context context, List<JdplGetset.DataBean> list, List<JdplGetset.DataBean.ReplyBean> listhf) {
        this.context = context;
        this.list = list;
        this.listhf = listhf;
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
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose reply list is null has no children, and the null is logged. Otherwise
        // the result is the list size, for example 3 for three replies and 0 for an empty list.
        List<JdplGetset.DataBean.ReplyBean> reply = list.get(groupPosition).getReply();
        if (reply==null){
            ViseLog.d(list.get(groupPosition).getReply());
            return 0;
        }
        return list.get(groupPosition).getReply().size()>0? list.get(groupPosition).getReply().size():0;
    }

    /**
     * 获得某个父项
     * groupPosition 父项的id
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
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Requires a non-null reply list and a childPosition below getChildrenCount, which is the
        // range the list view asks for.
        return list.get(groupPosition).getReply().get(childPosition);
    }

    /**
     * 获得某个父项的id
     * groupPosition 父项的id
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
     *
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group id and the child id into one long, so children of
        // different groups get different ids.
        return getCombinedChildId(groupPosition, childPosition);
    }

    /**
     * 按函数的含义应该是获取是否具有稳定的id，这个方法目前一直都是返回一个true
     *
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 获得父项显示的view
     * groupPosition 父项的id
     * isExpanded 该父项是否展开
     * convertView 重用已有的view对象
     * parent 返回的view最终会被加入到这个viewGroup中
     *
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Myclass mc;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it; the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cd_1pl, parent, false);
            mc = new Myclass(convertView);
            convertView.setTag(mc);
        } else {
            mc = (Myclass) convertView.getTag();
        }
        mc.tv_pl_sj.setText(list.get(groupPosition).getCreate_time());
        mc.tv_pl_nc.setText(list.get(groupPosition).getNickname());
        mc.tv_pl_nr.setText(list.get(groupPosition).getContent());
        // The uid is written into tv_cdpl_dzs, then that view is hidden on every bind, so the
        // number is never shown.
        mc.tv_cdpl_dzs.setText(list.get(groupPosition).getUid() + "");
        mc.tv_cdpl_dzs.setVisibility(View.GONE);
        // getAvatar must not return null. An empty string skips the image load, cancels one still
        // running for this recycled row and shows the default logos.
        if (!list.get(groupPosition).getAvatar().isEmpty()) {
            Picasso.get()
                    .load(list.get(groupPosition).getAvatar())
                    .error(R.drawable.zwsj)
                    .into(mc.img_cdpl_tx);
        } else {
            Picasso.get().cancelRequest(mc.img_cdpl_tx);
            mc.img_cdpl_tx.setImageResource(R.drawable.logos);
        }
        return convertView;
    }

    /**
     * 获得子项显示的view
     * groupPosition 父项的id
     * childPosition 子项的id
     * isLastChild 子项是否是最后一个子项
     * convertView 重用已有的view对象
     * parent 返回的view最终会被加入到这个viewGroup中
     *
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Myclass2 mc2;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cdpl_pl2, parent, false);
            mc2 = new Myclass2(convertView);
            convertView.setTag(mc2);
        } else {
            mc2 = (Myclass2) convertView.getTag();
        }
        // Joins the reply fields: from "A", to "B" and content "hi" give "A回复:B:hi".
        mc2.tv_hf.setText(list.get(groupPosition).getReply().get(childPosition).getFrom_nickname() +"回复:"+list.get(groupPosition).getReply().get(childPosition).getTo_nickname()+":"+list.get(groupPosition).getReply().get(childPosition).getContent());
        return convertView;
    }

    /**
     * 指定位置是否可以选中公共方法
     * groupPosition 父项的id
     * childPosition 子项的id
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 新增一条评论数据，并且刷新评论适配器（没有数据不要更新数据源和刷新列表）
     * groupPosition：回复所属评论的位置
     * theCommentData：评论数据
     * @param groupPosition
     * @param theCommentData
     * void
     */
    public void addTheCommentData(int groupPosition, JdplGetset.DataBean.ReplyBean theCommentData) {
        // A null reply is rejected before anything changes. groupPosition must be a valid index
        // and that comment's reply list must be non-null, or the get or add call throws.
        if (null == theCommentData) {
            throw new IllegalArgumentException("评论数据为空!");
        }
        // The reply joins the reply list of its comment, which is what the child rows show.
        list.get(groupPosition).getReply().add(theCommentData);
        // The refresh makes the list view ask for counts and views again, so the new reply appears
        // under its comment when that group is expanded.
        notifyDataSetChanged();
    }

    /**
     * Holder for group rows; the constructor looks up the views once, when the row is inflated.
     */
    class Myclass {
        CircleImageView img_cdpl_tx;
        TextView tv_cdpl_dzs;
        TextView tv_pl_nc;
        TextView tv_pl_sj;
        TextView tv_pl_nr;
        ImageView img_cdpl_dz;


        public Myclass(View view) {
            img_cdpl_tx = (CircleImageView) view.findViewById(R.id.img_cdpl_tx);
            tv_pl_nc = (TextView) view.findViewById(R.id.tv_pl_nc);
            tv_pl_nr = (TextView) view.findViewById(R.id.tv_pl_nr);
            tv_pl_sj = (TextView) view.findViewById(R.id.tv_pl_sj);
            tv_cdpl_dzs = (TextView) view.findViewById(R.id.tv_cdpl_dzs);
            img_cdpl_dz = (ImageView) view.findViewById(R.id.img_cdpl_dz);

        }
    }

    /**
     * Holder for child rows, holding only the reply text view.
     */
    class Myclass2 {

        TextView tv_hf;

        public Myclass2(View view) {
            tv_hf = (TextView) view.findViewById(R.id.tv_hf);
        }
    }
}
