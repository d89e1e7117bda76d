// Stand-in for HandyGridView's OnItemMovedListener (com.huxq17.handygridview.scrollrunner): small working replacement.
package com.huxq17.handygridview.scrollrunner;

public interface OnItemMovedListener {
    void onItemMoved(int from, int to);

    boolean isFixed(int position);
}
