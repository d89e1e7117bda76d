// Stand-in for SmartRefreshLayout 1.x RefreshHeader (com.scwang.smartrefresh.layout.api): small working replacement.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's interface, which declares view and animation methods.
 */
public interface RefreshHeader {
}
