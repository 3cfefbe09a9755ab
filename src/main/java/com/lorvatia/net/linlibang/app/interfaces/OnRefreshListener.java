/*
 * Declares two void, no-argument callbacks; implementers supply the behavior, and nothing here
 * sets their order.
 */
package com.lorvatia.net.linlibang.app.interfaces;

public interface OnRefreshListener {
	/**
	 * 下拉刷新
	 */
	void onPullDownRefresh();

	/**
	 * 自动加载更多
	 */
	void onLoadingMore();
}
