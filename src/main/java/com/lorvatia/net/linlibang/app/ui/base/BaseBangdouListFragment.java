package com.lorvatia.net.linlibang.app.ui.base;

import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

/**
 * A page of the bangdou history: its screen owns the pull-to-refresh layout; an answer without
 * records sets noMoreData, which stops loading more.
 */
public abstract class BaseBangdouListFragment extends BaseSpecialListFragment {

    public boolean noMoreData = false;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshingLayout = refreshLayout;
        if (noMoreData)
            return false;
        loadData(false, false);
        return true;
    }
}
