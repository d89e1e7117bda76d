/*
 * Binds CsGetset.DataBean items to item_mingcheng rows through MingchengAdapter. The base class
 * inflates and recycles rows, and this class only provides the label text.
 */
package com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter;

import android.content.Context;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.adapter.MingchengAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset;

import java.util.List;

/**
 * 所有城市 list: one row per CsGetset.DataBean showing its shortName.
 */
public class SycsAdapter extends MingchengAdapter<CsGetset.DataBean> {
    public SycsAdapter(Context context, List<CsGetset.DataBean> list) {
        super(context, list, R.layout.item_mingcheng, R.id.tv_mingcheng);
    }

    /**
     * Each row's label is the item's shortName as given.
     */
    @Override
    protected String mingcheng(CsGetset.DataBean item) {
        return item.getShortName();
    }
}
