/* Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): the refresh and load-more listener. Part of stubs/, see README. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
