/*
 * Callback contract VHTableView builds its table from: it reads the two counts first, then asks
 * for one title view per content column and one cell view per row and column, and reports row taps
 * back through OnClickContentRowItem.
 */
package com.elmevex.czh.zhihesdcmly.vhtableview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Data source of VHTableView. Rows and columns count the content only: the title row and the
 * first (label) column are extra. Cell column 0 is the label column, content columns are 1..n.
 */
public interface VHBaseAdapter {
    int getContentRows();

    int getContentColumn();

    View getTitleView(int columnPosition, ViewGroup parent);

    View getTableCellView(int row, int column, View convertView, ViewGroup parent);

    Object getItem(int position);

    void OnClickContentRowItem(int position, View view);
}
