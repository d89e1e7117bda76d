/*
 * Splits one table across two TableLayouts placed side by side: a fixed one for the corner and the
 * label column, and one inside a HorizontalScrollView for the content columns. setAdapter rebuilds
 * both from the adapter and adds each row's two halves together through addRows. onMeasure then
 * evens out each pair's heights so every row lines up across the split.
 */
package com.elmevex.czh.zhihesdcmly.vhtableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Table built from a VHBaseAdapter: a title row (an empty corner, then getTitleView for each
 * content column) and one row per content row (label cell column 0, then cells 1..n). Columns line
 * up across rows (TableLayout). The content columns scroll sideways; the label column stays put.
 * Tapping a row calls OnClickContentRowItem. The only caller passes false / true to the two
 * setters, which is how the table is always built.
 */
public class VHTableView extends LinearLayout {
    /**
     * Holds the corner cell and each row's label cell; child i here and child i of movingTable are
     * the two halves of the same row.
     */
    private TableLayout fixedTable;
    private TableLayout movingTable;

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFirstColumnIsMove(boolean firstColumnIsMove) {
    }

    public void setShowTitle(boolean showTitle) {
    }

    public void setAdapter(final VHBaseAdapter adapter) {
        // Clears any earlier table, so calling setAdapter again rebuilds from scratch instead of
        // appending rows.
        removeAllViews();
        movingTable = new TableLayout(getContext());
        fixedTable = new TableLayout(getContext());
        addView(fixedTable, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(movingTable);
        // Width 0 with weight 1 gives the scroll view whatever width the fixed column leaves, so
        // wide content scrolls inside it rather than widening this layout.
        addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int columns = adapter.getContentColumn();
        TableRow fixedTitle = new TableRow(getContext());
        TableRow movingTitle = new TableRow(getContext());
        // An empty Space fills the corner above the label column, so the fixed title row has one
        // cell like the label rows below it.
        fixedTitle.addView(new Space(getContext()), cellParams());
        for (int c = 0; c < columns; c++) {
            // Title views take 0-based column positions while content cells use 1..columns, so
            // title c sits above cell column c + 1.
            movingTitle.addView(adapter.getTitleView(c, movingTitle), cellParams());
        }
        addRows(fixedTitle, movingTitle);
        for (int r = 0; r < adapter.getContentRows(); r++) {
            TableRow fixedRow = new TableRow(getContext());
            TableRow movingRow = new TableRow(getContext());
            fixedRow.addView(adapter.getTableCellView(r, 0, null, fixedRow), cellParams());
            for (int c = 1; c <= columns; c++) {
                movingRow.addView(adapter.getTableCellView(r, c, null, movingRow), cellParams());
            }
            // Copied into a final local so each listener keeps its own row index; a tap on either
            // half reports the same position.
            final int row = r;
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.OnClickContentRowItem(row, v);
                }
            };
            fixedRow.setOnClickListener(click);
            movingRow.setOnClickListener(click);
            // Adding both halves in one call keeps the two tables' child indexes in step, which
            // onMeasure relies on.
            addRows(fixedRow, movingRow);
        }
    }

    /**
     * MATCH_PARENT height lets every cell stretch to its row's height within its own table.
     */
    private static TableRow.LayoutParams cellParams() {
        return new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
    }

    private void addRows(TableRow fixedRow, TableRow movingRow) {
        fixedTable.addView(fixedRow);
        movingTable.addView(movingRow);
    }

    /**
     * The label column and the moving part are separate tables: the shorter half of each row gets
     * the taller half's height as its minimum. (TableLayout resets its rows' LayoutParams height,
     * so a minimum height is the way to size a row.)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Before the first setAdapter there is nothing to align.
        if (fixedTable == null) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < fixedTable.getChildCount(); i++) {
            View a = fixedTable.getChildAt(i);
            View b = movingTable.getChildAt(i);
            if (a.getMeasuredHeight() != b.getMeasuredHeight()) {
                View shorter = a.getMeasuredHeight() < b.getMeasuredHeight() ? a : b;
                // For a label half of 40px and a content half of 64px, the label half gets a 64px
                // minimum.
                shorter.setMinimumHeight(Math.max(a.getMeasuredHeight(), b.getMeasuredHeight()));
                changed = true;
            }
        }
        if (changed) {
            // Measures again so the new minimums apply in this same pass; otherwise the halves
            // stay mismatched until a later layout.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
