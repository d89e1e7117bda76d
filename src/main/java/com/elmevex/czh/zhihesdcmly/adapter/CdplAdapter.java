/*
 * Feeds an expandable list in which each comment in list is a group and that comment's own reply
 * list supplies its children. getChildrenCount counts a null reply list as zero children. getChild
 * and getChildView index the same reply list, so they rely on that count. Group rows and reply
 * rows each inflate their layout once and keep a holder in the view's tag for reuse.
 * addTheCommentData appends a reply to a comment's list and then notifies the list so it re-reads
 * counts and rebinds rows.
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
import com.elmevex.czh.zhihesdcmly.getsetutils.Cdshuju;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论适配器（评论为组，回复为子项）
 */
public class CdplAdapter extends BaseExpandableListAdapter {
    /**
     * Groups are the comments in list; the children of each group are that comment's own reply
     * list, read from the comment bean rather than from listhf.
     */
    private List<Cdshuju.DataBean> list = new ArrayList<Cdshuju.DataBean>();
    private List<Cdshuju.DataBean.ReplyBean> listhf = new ArrayList<Cdshuju.DataBean.ReplyBean>();
    private Context context;

    /**
     * The given lists are stored as is, not copied, so items the caller adds later appear after
     * the next notifyDataSetChanged.
     */
    public CdplAdapter(Context context, List<Cdshuju.DataBean> list, List<Cdshuju.DataBean.ReplyBean> listhf) {
        this.context = context;
        this.list = list;
        this.listhf = listhf;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int size = 0;
        // A null reply list yields zero children; a list of 3 replies yields 3, and an empty list
        // yields the default 0.
        if (list.get(groupPosition).getReply() == null) {
            ViseLog.d(list.get(groupPosition).getReply());
            return size;
        } else {
            int size1 = list.get(groupPosition).getReply().size();
            if (size1 > 0) {
                size = list.get(groupPosition).getReply().size();
            }
            return size;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list view only asks for child positions below getChildrenCount, so the reply list is
        // non-null whenever this runs.
        return list.get(groupPosition).getReply().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // getCombinedChildId packs the group and child positions into one long, so child ids from
        // different groups do not collide.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Myclass myclass;
        // Inflating with attachToRoot false picks up the parent's layout params, while the list
        // view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cd_1pl, parent, false);
            myclass = new Myclass(convertView);
            convertView.setTag(myclass);
        } else {
            myclass = (Myclass) convertView.getTag();
        }
        myclass.tv_pl_sj.setText(list.get(groupPosition).getCreate_time());
        myclass.tv_pl_nc.setText(list.get(groupPosition).getNickname());
        myclass.tv_pl_nr.setText(list.get(groupPosition).getContent());
        // Appending "" turns the uid into a String before it is shown; the view is then hidden, so
        // the value is kept but not displayed.
        myclass.tv_cdpl_dzs.setText(list.get(groupPosition).getUid() + "");
        myclass.tv_cdpl_dzs.setVisibility(View.GONE);
        //头像不为空时加载，加载失败显示默认图
        if (!list.get(groupPosition).getAvatar().isEmpty()) {
            Picasso.get()
                    .load(list.get(groupPosition).getAvatar())
                    .error(R.drawable.zwsj)
                    .into(myclass.img_cdpl_tx);
        } else {
            // A recycled row drops the last commenter's avatar, and any load of it still running.
            Picasso.get().cancelRequest(myclass.img_cdpl_tx);
            myclass.img_cdpl_tx.setImageResource(R.drawable.logos);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Myclass2 myclass2;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cdpl_pl2, parent, false);
            myclass2 = new Myclass2(convertView);
            convertView.setTag(myclass2);
        } else {
            myclass2 = (Myclass2) convertView.getTag();
        }
        // A reply from "A" to "B" with content "hi" shows as "A回复:B:hi".
        myclass2.tv_hf.setText(list.get(groupPosition).getReply().get(childPosition).getFrom_nickname() + "回复:" + list.get(groupPosition).getReply().get(childPosition).getTo_nickname() + ":" + list.get(groupPosition).getReply().get(childPosition).getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 增加评论：回复加到第 groupPosition 条评论下
     */
    public void addTheCommentData(int groupPosition, Cdshuju.DataBean.ReplyBean replyBean) {

        // The null check runs before anything else, so a rejected call leaves the list unchanged.
        if (replyBean == null) {
            throw new IllegalArgumentException("评论数据为空!");
        }

        // The children of a group are its comment's own reply list, so the reply goes there.
        list.get(groupPosition).getReply().add(replyBean);

        // Without this call the expandable list keeps its old child counts and does not show the
        // new reply.
        notifyDataSetChanged();

    }

    /**
     * Holder for a comment row. It is built once per inflated row and stored in the row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    class Myclass {
        CircleImageView img_cdpl_tx;// 头像
        TextView tv_pl_nc;//昵称
        TextView tv_pl_nr;//内容
        TextView tv_pl_sj;//时间
        TextView tv_cdpl_dzs;//点赞数
        ImageView img_cdpl_dz;//点赞图标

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
     * Holder for a reply row; it caches the single TextView that shows the combined reply line.
     */
    class Myclass2 {
        TextView tv_hf;//回复的内容

        public Myclass2(View view) {
            tv_hf = (TextView) view.findViewById(R.id.tv_hf);
        }
    }
}
