// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the load-more listener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface b_2 {
    /** The user pulled up to load more. */
    void b(RefreshLayout refreshLayout);
}
