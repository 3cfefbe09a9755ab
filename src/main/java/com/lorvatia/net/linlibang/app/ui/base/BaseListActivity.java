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
import com.lorvatia.net.linlibang.app.ui.view.TopBarView;

import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Call;

/**
 * A screen made of a top bar and a paged list: loadData asks onGetDataUrl for a page, the answer
 * goes to onSuccessCallBack; an empty first page shows the empty view, a failed first page the
 * error view (a tap on it loads again). Pull down loads page 1 again, pulling up the next page.
 */
public abstract class BaseListActivity extends AppBaseActivity implements AdapterView.OnItemClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    public ListView listView;
    public BaseViewAdapter adapter;
    public BGARefreshLayout mRefreshLayout;
    public View footerView;

    public int currentPage = 1;
    public String last_id = "";
    public HttpParams params;
    /** Whether page 1 is shown from the cache first, then asked again. */
    public boolean isLoadingCache = false;
    public CacheMode cacheMode = CacheMode.DEFAULT;
    public long cacheTime = AppRequest.CONFIG_CACHE_SHORT_TIMEOUT;
    public int intSpace20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onListReady();
        init();
    }

    /** The state pages and the refresh layout are ready before assignViews, which may already use them. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        intSpace20 = getResources().getDimensionPixelSize(R.dimen.space_20);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        initEmpty();
        initError();
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshViewHolder(new BGAMeiTuanRefreshViewHolder(this, true));
            mRefreshLayout.setDelegate(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_act;
    }

    @Override
    public void assignViews() {
        super.assignViews();
        // base_list_act's bar is topBar, as SmartParkManagerAdapter finds it; the subclasses' own layouts name theirs topbar
        topBarView = (TopBarView) (findViewById(R.id.topBar) != null ? findViewById(R.id.topBar) : findViewById(R.id.topbar));
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refreshlayout);
        listView = (ListView) findViewById(R.id.list_view);
    }

    /**
     * Puts the adapter on the list and listens to its rows.
     */
    public void onListReady() {
        adapter = getBaseListAdapter();
        if (listView != null) {
            if (adapter != null)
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
     * A thin header above the first row, so the list's row n is data n - 1.
     */
    public void setListBaseHeader() {
        View header = new View(this);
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
                        onLoading();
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
                if (isFinishing() || r == null)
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
                if (isFinishing())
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
        if (mRefreshLayout != null) {
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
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
        loadData(true, false);
    }

    /**
     * A count that is not a multiple of MAX_LIST_SIZE means the last page was partial: nothing more.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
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
