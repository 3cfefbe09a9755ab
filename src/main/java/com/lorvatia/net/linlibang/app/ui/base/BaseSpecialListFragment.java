package com.lorvatia.net.linlibang.app.ui.base;

import com.lorvatia.net.linlibang.app.R;

import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

/**
 * A list page inside a screen that owns the pull-to-refresh layout and hands it its pulls; the
 * first TOP_LIST_SIZE rows are pinned rows outside the paging.
 */
public abstract class BaseSpecialListFragment extends BaseListFragment {

    public int TOP_LIST_SIZE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.base_special_list_fragment;
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshingLayout = refreshLayout;
        int rows = isListEmpty() ? 0 : adapter.getCount() - TOP_LIST_SIZE;
        if (rows <= 0 || rows % MAX_LIST_SIZE > 0)
            return false;
        loadData(false, false);
        return true;
    }
}
