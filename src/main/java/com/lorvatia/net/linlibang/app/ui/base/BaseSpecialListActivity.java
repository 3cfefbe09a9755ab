package com.lorvatia.net.linlibang.app.ui.base;

import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

/**
 * A list screen whose rows are not one row per record (groups, a header of its own): the screen
 * tells through noMoreData when the last page came.
 */
public abstract class BaseSpecialListActivity extends BaseListActivity {

    public boolean noMoreData = false;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (noMoreData)
            return false;
        loadData(false, false);
        return true;
    }
}
