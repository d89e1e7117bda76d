// Stand-in for SmartRefreshLayout 1.x RefreshLayout (com.scwang.smartrefresh.layout.api): small working replacement.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * Only the two finish methods exist here; the library's interface declares many more.
     */
    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
