// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** The user pulled up to load more. */
    void onLoadMore(RefreshLayout refreshLayout);
}
