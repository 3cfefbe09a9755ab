// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh, not served by the registry): both listeners in one.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
