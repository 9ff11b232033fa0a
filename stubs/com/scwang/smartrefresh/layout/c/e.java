// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the refresh and load-more
// listener.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface e {
    /** The user pulled down to refresh. */
    void a(RefreshLayout refreshLayout);

    /** The user pulled up to load more. */
    void b(RefreshLayout refreshLayout);
}
