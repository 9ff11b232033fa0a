// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): what its listeners get.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the load-more. */
    RefreshLayout finishLoadMore();
}
