/*
 * Feeds a flat ListView with one row per comment in list1, binding time, nickname, content, uid
 * and avatar through a holder cached in the row's tag. Each comment row also contains a nested
 * ListView meant for replies, and getView logs the comment's reply list and sets a click listener
 * on that nested list. PlAdapter, an inner adapter, takes its row count from the outer listhf
 * field and inflates reply rows.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.Cdshuju;
import com.squareup.picasso.Picasso;
import com.vise.log.ViseLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论适配器
 */
public class CdplAdapter1 extends BaseAdapter {
    PlAdapter adapter;
    //评论数据集合
    private List<Cdshuju.DataBean> list1 = new ArrayList<Cdshuju.DataBean>();
    //回复数据集合
    private List<Cdshuju.DataBean.ReplyBean> listhf = new ArrayList<Cdshuju.DataBean.ReplyBean>();
    private Context context;

    /**
     * Only the comment list is passed in, and it is stored as the caller's reference; listhf stays
     * the empty list created at the field.
     */
    public CdplAdapter1(Context context, List<Cdshuju.DataBean> list) {
        this.context = context;
        this.list1 = list;
    }

    @Override
    public int getCount() {
        return list1.size();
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
        Myclass myclass;
        // A recycled row still holds the previous comment's holder, so every field is overwritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itme_cd_1pl, parent, false);
            myclass = new Myclass(convertView);
            convertView.setTag(myclass);
        } else {
            myclass = (Myclass) convertView.getTag();
        }
        myclass.tv_pl_sj.setText(list1.get(position).getCreate_time());
        myclass.tv_pl_nc.setText(list1.get(position).getNickname());
        myclass.tv_pl_nr.setText(list1.get(position).getContent());
        myclass.tv_cdpl_dzs.setText(list1.get(position).getUid());
        //头像不为空时加载，加载失败显示默认图
        if (!list1.get(position).getAvatar().isEmpty()) {
            Picasso.get()
                    .load(list1.get(position).getAvatar())
                    .error(R.drawable.zwsj)
                    .into(myclass.img_cdpl_tx);
        } else {
            Picasso.get().cancelRequest(myclass.img_cdpl_tx);
            myclass.img_cdpl_tx.setImageResource(R.drawable.logos);
        }
        // Logs the reply list of each comment as it is bound.
        ViseLog.d("++++++++=======" + list1.get(position).getReply());
        // A new listener is set on every bind and replaces the one left from the row's earlier
        // use.
        myclass.list_xserji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        return convertView;
    }

    /**
     * Holder for a comment row, including list_xserji, the reply list nested in the same layout.
     */
    class Myclass {
        CircleImageView img_cdpl_tx;// 头像
        TextView tv_pl_nc;//昵称
        TextView tv_pl_nr;//内容
        TextView tv_pl_sj;//时间
        TextView tv_cdpl_dzs;//点赞数
        ImageView img_cdpl_dz;//点赞图标
        ListView list_xserji;//回复列表

        public Myclass(View view) {
            img_cdpl_tx = (CircleImageView) view.findViewById(R.id.img_cdpl_tx);
            tv_pl_nc = (TextView) view.findViewById(R.id.tv_pl_nc);
            tv_pl_nr = (TextView) view.findViewById(R.id.tv_pl_nr);
            tv_pl_sj = (TextView) view.findViewById(R.id.tv_pl_sj);
            tv_cdpl_dzs = (TextView) view.findViewById(R.id.tv_cdpl_dzs);
            img_cdpl_dz = (ImageView) view.findViewById(R.id.img_cdpl_dz);
            list_xserji = (ListView) view.findViewById(R.id.list_xserji);
        }
    }

    /**
     * Reads listhf from the enclosing adapter, so its count follows whatever that field holds.
     */
    class PlAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listhf.size();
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
            // A layout is inflated only when no recycled view is offered; a recycled view is
            // returned unchanged.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.itme_cdpl_pl2, parent, false);
                new Myclass2(convertView);
                convertView.setTag(convertView);
            }
            return convertView;
        }
    }

    /**
     * Holder for a reply row, looking up the single reply TextView.
     */
    class Myclass2 {
        TextView tv_hf;//回复的内容

        public Myclass2(View view) {
            tv_hf = (TextView) view.findViewById(R.id.tv_hf);
        }
    }
}
