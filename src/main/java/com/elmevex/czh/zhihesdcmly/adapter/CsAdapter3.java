/*
 * Feeds CsGetset2.DataBean items to MingchengAdapter, which inflates and recycles item_mingcheng
 * rows. This subclass only chooses the row text.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset2;

import java.util.List;

/**
 * 区县列表（市下的区县）: one row per CsGetset2.DataBean showing its shortName.
 */
public class CsAdapter3 extends MingchengAdapter<CsGetset2.DataBean> {
    public CsAdapter3(Context context, List<CsGetset2.DataBean> list) {
        super(context, list, R.layout.item_mingcheng, R.id.tv_mingcheng);
    }

    /**
     * The row shows the item's shortName, unchanged.
     */
    @Override
    protected String mingcheng(CsGetset2.DataBean item) {
        return item.getShortName();
    }
}
