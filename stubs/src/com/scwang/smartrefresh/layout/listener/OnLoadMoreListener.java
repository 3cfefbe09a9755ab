// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served by the registry): told when a pull up at the end is let go.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
