/*
 * Supplies CsGetset.DataBean items to MingchengAdapter with the item_recsadapter layout and its
 * tv_recs_name view. Row inflation and recycling come from the base class.
 */
package com.elmevex.czh.zhihesdcmly.adapter.dainiwanadapter;

import android.content.Context;

import com.elmevex.czh.zhihesdcmly.R;
import com.elmevex.czh.zhihesdcmly.adapter.MingchengAdapter;
import com.elmevex.czh.zhihesdcmly.getsetutils.CsGetset;

import java.util.List;

/**
 * 热门城市 grid: one cell per CsGetset.DataBean showing its shortName.
 */
public class RecsAdapter extends MingchengAdapter<CsGetset.DataBean> {
    public RecsAdapter(Context context, List<CsGetset.DataBean> list) {
        super(context, list, R.layout.item_recsadapter, R.id.tv_recs_name);
    }

    /**
     * Each cell's text is the item's shortName.
     */
    @Override
    protected String mingcheng(CsGetset.DataBean item) {
        return item.getShortName();
    }
}
