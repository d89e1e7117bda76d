/*
 * Supplies JbGetset.DataBean items to MingchengAdapter with the shared item_mingcheng layout. Each
 * row is inflated, recycled and labelled by the base class.
 */
package com.elmevex.czh.zhihesdcmly.adapter.yonhuadapter;

import android.content.Context;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.adapter.MingchengAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.JbGetset;

import java.util.List;

/**
 * 举报原因 list: one row per JbGetset.DataBean showing its rename; YonhuJbActivity handles the tap.
 */
public class YonhujbAdapter extends MingchengAdapter<JbGetset.DataBean> {
    public YonhujbAdapter(Context context, List<JbGetset.DataBean> list) {
        super(context, list, R.layout.item_mingcheng, R.id.tv_mingcheng);
    }

    /**
     * The row text is the item's rename value, unchanged.
     */
    @Override
    protected String mingcheng(JbGetset.DataBean item) {
        return item.getRename();
    }
}
