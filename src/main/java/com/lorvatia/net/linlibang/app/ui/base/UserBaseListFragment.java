package com.lorvatia.net.linlibang.app.ui.base;

/**
 * The user centre's list of modules: one answer, no further pages.
 */
public abstract class UserBaseListFragment extends BaseListFragment {

    @Override
    public void onListReady() {
        super.onListReady();
        if (mRefreshLayout != null)
            mRefreshLayout.setIsLoadingMoreEnabled(false);
    }
}
