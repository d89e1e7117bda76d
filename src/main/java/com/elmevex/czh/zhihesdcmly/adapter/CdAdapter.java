/*
 * Drives an expandable list in which each group is a CdGetset.DataBean and its children are the
 * entries of that group's getLine() list. Group rows show the avatar, nickname, creation time,
 * view_time and the start and end dates. Child rows inflate a layout that holds a GridView, but
 * nothing is bound to them. Both row kinds cache their views in a holder kept in the row's tag so
 * recycled rows skip the lookups.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.CdGetset;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class CdAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * The caller's list by reference; each group position is an index into it.
     */
    private List<CdGetset.DataBean> list = new ArrayList<>();
    private List<CdGetset.DataBean.LineBean> listyjd = new ArrayList<>();

    public CdAdapter(Context context, List<CdGetset.DataBean> list, List<CdGetset.DataBean.LineBean> listyjd) {
        this.context = context;
        this.list = list;
        this.listyjd = listyjd;
    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Returns the line list's size, or 0 when that list is null (after logging it) or empty; for
     * example, three lines give 3.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        List<CdGetset.DataBean.LineBean> list1=list.get(groupPosition).getLine();
        if (list1==null){
            ViseLog.d(list.get(groupPosition).getLine());
        }else{
            if (list.get(groupPosition).getLine().size() > 0) {
                count = list.get(groupPosition).getLine().size();
            } else {
                count = 0;
            }
        }
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads getLine() directly; the list only asks for child positions below getChildrenCount,
        // which is 0 when getLine() is null.
        return list.get(groupPosition).getLine().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false, since
        // ids shift when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs the group and child positions into one id that stays distinct across groups.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cdlb, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Both dates are joined into one label; each call overwrites the text left by a recycled
        // row.
        groupHolder.tv_cd_cfshfhs.setText("(出发时间："+list.get(groupPosition).getStart_date()+" 返回时间:"+list.get(groupPosition).getEnd_date());
        groupHolder.tv_cd_dzs.setText(list.get(groupPosition).getView_time());
        groupHolder.tv_cd_nc.setText(list.get(groupPosition).getNickname());
        groupHolder.tv_cd_fbsj.setText(list.get(groupPosition).getCreate_time());
            // fit() with centerCrop scales the avatar to the ImageView's bounds, and zwsj is shown
            // if the load fails.
            Picasso.get().load(list.get(groupPosition).getAvatar())
                    .error(R.drawable.zwsj)
                    .fit()
                    .centerCrop()
                    .into(groupHolder.img_cd_tx);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.slcd_xxjd_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The child row is returned as inflated, with no data bound to it.
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false makes child rows unselectable.
        return false;
    }

    class GroupHolder {
        private ImageView img_cd_tx;
        private ImageView img_cd_sfhc;
        private TextView tv_cd_nc;
        private TextView tv_cd_fbsj;
        private TextView tv_cd_lls;
        private TextView tv_cd_dzs;
        private TextView tv_cd_pls;
        private TextView tv_cd_sjd;
        private TextView tv_cd_wjd;
        private TextView tv_cd_cfshfhs;

        /**
         * Every view is looked up once here, so getGroupView only sets values on rows that are
         * reused.
         */
        public GroupHolder(View view) {
            img_cd_tx = (ImageView) view.findViewById(R.id.img_cd_tx);
            img_cd_sfhc = (ImageView) view.findViewById(R.id.img_cd_sfhc);
            tv_cd_nc = (TextView) view.findViewById(R.id.tv_cd_nc);
            tv_cd_fbsj = (TextView) view.findViewById(R.id.tv_cd_fbsj);
            tv_cd_lls = (TextView) view.findViewById(R.id.tv_cd_lls);
            tv_cd_dzs = (TextView) view.findViewById(R.id.tv_cd_dzs);
            tv_cd_pls = (TextView) view.findViewById(R.id.tv_cd_pls);
            tv_cd_sjd = (TextView) view.findViewById(R.id.tv_cd_sjd);
            tv_cd_wjd = (TextView) view.findViewById(R.id.tv_cd_wjd);
            tv_cd_cfshfhs = (TextView) view.findViewById(R.id.tv_cd_cfshfhs);
        }
    }

    private class ChildHolder {
        private GridView grid_jdxs;

        public ChildHolder(View view) {
            grid_jdxs = (GridView) view.findViewById(R.id.grid_jdxs);
        }
    }
}
