package com.lorvatia.net.linlibang.app.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.MultiStateView;
import cn.draberex.baseblock.view.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.draberex.baseblock.view.refreshlayout.BGARefreshLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Call;

/**
 * The fragment form of BaseListActivity: a paged list: loadData asks onGetDataUrl for a page, the answer
 * goes to onSuccessCallBack; an empty first page shows the empty view, a failed first page the
 * error view (a tap on it loads again). Pull down loads page 1 again, pulling up the next page.
 */
public abstract class BaseListFragment extends AppBaseFragment implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    public ListView listView;
    public BaseViewAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    /** The screen's layout that handed this page its last pull, when the screen owns it. */
    public BGARefreshLayout refreshingLayout;
    public View footerView;

    public int currentPage = 1;
    public String last_id = "";
    public HttpParams params;
    /** Whether page 1 is shown from the cache first, then asked again. */
    public boolean isLoadingCache = false;
    public CacheMode cacheMode = CacheMode.DEFAULT;
    public long cacheTime = AppRequest.CONFIG_CACHE_SHORT_TIMEOUT;
    public int intSpace20;
    /** Rows of a full page. */
    public int MAX_LIST_SIZE = 20;
    /** Views and the list are ready. */
    public boolean isPrepared = false;
    /** For pages that load when first shown: not shown yet, and shown now. */
    public boolean isFirstVisible = true;
    public boolean fragmentVisibe = false;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The state pages and the refresh layout are ready before assignViews, which may already use them.
        intSpace20 = getResources().getDimensionPixelSize(R.dimen.space_20);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        initEmpty();
        initError();
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshlayout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshViewHolder(new BGAMeiTuanRefreshViewHolder(activity, true));
            mRefreshLayout.setDelegate(this);
        }
        super.onViewCreated(view, savedInstanceState);
        onListReady();
        isPrepared = true;
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void assignViews(View v) {
        super.assignViews(v);
        multiStateView = (MultiStateView) v.findViewById(R.id.multiStateView);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.refreshlayout);
        listView = (ListView) v.findViewById(R.id.list_view);
    }

    /**
     * Puts the adapter on the list and listens to its rows.
     */
    public void onListReady() {
        adapter = getBaseListAdapter();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        }
    }

    /** The first load, once the views are ready; a screen that loads later overrides it. */
    public void init() {
        loadData(true, true);
    }

    @Override
    public void loadAgain() {
        loadData(true, true);
    }

    /**
     * Loads page 1 once the views are ready (a page shown before that loads through init).
     */
    public void initPrepare() {
        if (isPrepared)
            init();
    }


    /**
     * A thin header above the first row, so the list's row n is data n - 1.
     */
    public void setListBaseHeader() {
        View header = new View(activity);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, intSpace20));
        listView.addHeaderView(header, null, false);
    }

    /**
     * Asks for page 1 (isRefresh) or the next page; isShowDialog shows the loading page (or a
     * dialog when rows are already shown).
     */
    public void loadData(boolean isRefresh, boolean isShowDialog) {
        currentPage = isRefresh ? 1 : currentPage + 1;
        last_id = isRefresh ? "" : last_id;
        params = BaseParams.getDefaultParams();
        params = onGetRequestParams(params);
        cacheMode = isLoadingCache && isRefresh ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.DEFAULT;
        AppRequest.buildRequest(onGetDataUrl(), params, onGetDataType(), cacheMode, cacheTime,
                resultCallback(isRefresh, onGetDataUrl(), isShowDialog));
    }

    public boolean isListEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    /**
     * The answer to a list request: rows go to onSuccessCallBack(data, isRefresh, url), an empty or
     * refused page to onEmptyCallBack, a failure to onErrorCallBack.
     */
    public ResultCallback resultCallback(final boolean isRefresh, final String url, final boolean isShowDialog) {
        return new ResultCallback<BaseResult>() {
            boolean fromCache;

            @Override
            public void onBefore(BaseRequest request) {
                if (isShowDialog) {
                    if (isRefresh && isListEmpty())
                        onLoading("\u52a0\u8f7d\u4e2d...");
                    else
                        showLoadDialog();
                }
            }

            @Override
            public void onCacheResponse(BaseResult r) {
                fromCache = true;
            }

            @Override
            public void onResponse(BaseResult r) {
                boolean cache = fromCache;
                fromCache = false;
                if (!isAdded() || r == null)
                    return;
                endLoading();
                result = r;
                if (r.isOk() && !isEmptyData(r.data)) {
                    onSuccess();
                    onSuccessCallBack(r.data, isRefresh, url);
                } else {
                    onEmptyCallBack(r, isRefresh, cache, url);
                }
            }

            @Override
            public void onError(Call call, @Nullable Exception e) {
                super.onError(call, e);
                if (!isAdded())
                    return;
                endLoading();
                if (!isRefresh && currentPage > 1)
                    currentPage--;
                boolean showErrorPage = isRefresh && isListEmpty() && multiStateView != null;
                onErrorCallBack(showErrorPage, url, e);
                if (showErrorPage) {
                    showErrorMsg(null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAgain();
                        }
                    });
                } else {
                    onSuccess();
                }
            }
        };
    }

    public static boolean isEmptyData(Object data) {
        return data == null || (data instanceof Collection && ((Collection) data).isEmpty());
    }

    private void endLoading() {
        closeLoadingDialog();
        for (BGARefreshLayout layout : new BGARefreshLayout[]{mRefreshLayout, refreshingLayout}) {
            if (layout != null) {
                layout.endRefreshing();
                layout.endLoadingMore();
            }
        }
    }

    @Override
    public void onEmptyCallBack(BaseResult result, boolean isRefresh, boolean fromCache, String url) {
        super.onEmptyCallBack(result, isRefresh, fromCache, url);
        if (url != null && url.equals(onGetDataUrl())) {
            if (isRefresh) {
                if (adapter != null)
                    adapter.clear();
                onEmpty();
            } else {
                onSuccess();
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshingLayout = refreshLayout;
        loadData(true, false);
    }

    /**
     * A count that is not a multiple of MAX_LIST_SIZE means the last page was partial: nothing more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshingLayout = refreshLayout;
        if (isListEmpty() || adapter.getCount() % MAX_LIST_SIZE > 0)
            return false;
        loadData(false, false);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public abstract BaseViewAdapter getBaseListAdapter();

    public abstract Type onGetDataType();

    public abstract String onGetDataUrl();

    public abstract HttpParams onGetRequestParams(HttpParams params);
}
