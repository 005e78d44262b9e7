// Stand-in for SmartRefreshLayout's RefreshFooter (com.scwang.smartrefresh, not served by any
// registry).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
