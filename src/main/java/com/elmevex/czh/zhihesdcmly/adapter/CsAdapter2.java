/*
 * Feeds CsGetset1.DataBean items to MingchengAdapter, which inflates and recycles item_mingcheng
 * rows. This subclass only chooses the row text.
 */
package com.elmevex.czh.zhihesdcmly.adapter;

import android.content.Context;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset1;

import java.util.List;

/**
 * 城市列表（省下的市）: one row per CsGetset1.DataBean showing its shortName.
 */
public class CsAdapter2 extends MingchengAdapter<CsGetset1.DataBean> {
    public CsAdapter2(Context context, List<CsGetset1.DataBean> list) {
        super(context, list, R.layout.item_mingcheng, R.id.tv_mingcheng);
    }

    /**
     * The row shows the item's shortName, unchanged.
     */
    @Override
    protected String mingcheng(CsGetset1.DataBean item) {
        return item.getShortName();
    }
}
