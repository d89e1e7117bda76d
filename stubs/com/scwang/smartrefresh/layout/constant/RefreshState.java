// Stand-in for SmartRefreshLayout 1.x RefreshState (com.scwang.smartrefresh.layout.constant): small working replacement.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * Only a subset of the library's states; states such as PullDownCanceled never occur here.
     */
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
