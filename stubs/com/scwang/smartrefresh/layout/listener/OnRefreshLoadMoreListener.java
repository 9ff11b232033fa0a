// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the refresh and load-more
// listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {
    /** The user pulled down to refresh. */
    void onRefresh(RefreshLayout refreshLayout);

    /** The user pulled up to load more. */
    void onLoadMore(RefreshLayout refreshLayout);
}
