package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public final class BaseListFragment$CustomRequestCallBack extends RequestCallBack<String> {

    final BaseListFragment fragment;
    protected final boolean isRefresh;

    BaseListFragment$CustomRequestCallBack(BaseListFragment fragment, boolean b) {
        this.fragment = fragment;
        this.isRefresh = b;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // The spinners are stopped before the activity check, so they are stopped even when the
        // fragment is detached.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.plv.onPullDownRefreshComplete();
        fragment.plv.onPullUpRefreshComplete();

        // A detached fragment has no activity, so the response is dropped and the error views and
        // toasts are skipped.
        if (fragment.getActivity() != null) {

            try {

                // Clears any earlier message before the new data is parsed.
                fragment.emptyView.showMsg("");

                fragment.onSuccessCallBack(responseInfo.result, isRefresh);
            } catch (AppException e) {
                fragment.onError(e);
            }

        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {

        fragment.progressBar.setVisibility(View.GONE);
        // A network failure goes through onError, which also rolls back currentPage.
        fragment.onError(AppException.network(error));
    }
}
