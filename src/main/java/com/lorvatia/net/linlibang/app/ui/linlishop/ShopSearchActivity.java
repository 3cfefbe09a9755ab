/*
 * Search entry screen for the shop: the base list activity requests recommended keywords from
 * "NewMall/GetSearchRecommendKeyword", the header grid shows them, and the list below shows the
 * search history stored locally under SAVE_SEARCH_HISTORY_INFO_TO_FILE. A keyword from any source
 * (typed, tapped in the grid, or picked from history) goes through startSearch. startSearch opens
 * ShopSearchListActivity for result with request code 1, and on return refreshHistory rereads the
 * history that screen saved. Each refresh replaces the historyList object, so the adapter is
 * handed the new list every time. Confirming the clear dialog stores an empty list and refreshes.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.SearchHistoryListAdapter;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.StringListResult;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmNewDialog;
import com.lorvatia.net.linlibang.app.widget.HotFlagGridView;
import com.lorvatia.net.linlibang.app.widget.HotFlagViewPager;
import com.lorvatia.net.linlibang.app.widget.SearchTopBarView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class ShopSearchActivity extends ReconstructListActivity implements HotFlagViewPager.OnPageGridItemClickListener {

    /**
     * 头部布局
     */
    private View headerView;
    /**
     * 推荐关键字GridView
     */
    private HotFlagGridView flagGridView;

    /**
     * 历史搜索条
     */
    private TextView historyTipView;
    /**
     * 存储搜索历史的列表adapter
     */
    private SearchHistoryListAdapter historyAdapter;

    /**
     * 搜索热门关键字列表
     */
    private ArrayList<String> recommendKeywords = new ArrayList<String>();
    /**
     * 搜索热门关键字列表Json数据
     */
    private StringListResult searchResult = null;
    /**
     * 用于存储搜索历史的列表实体
     */
    private ArrayList<String> historyList = new ArrayList<String>();
    /**
     * 保存搜索历史的本地ID
     */
    public static final String SAVE_SEARCH_HISTORY_INFO_TO_FILE = "search_history_shop";

    /**
     * Package-visible so the nested editor listener can read the typed keyword.
     */
    SearchTopBarView searchTopBar;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_list;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        searchTopBar = (SearchTopBarView) findViewById(R.id.searchTopBar);
        // Both search-bar buttons report to this activity's onClick.
        searchTopBar.setLeftSearchListener(this);
        searchTopBar.setRightSearchListener(this);
        searchTopBar.setEditTextSearchListener(new SearchEditListener(this));

        // 1.设置好自定义头部
        headerView = View.inflate(this, R.layout.include_list_header_hot_search, null);
        // 2.初始化控件
        bindHeaderViews();
        // The header takes list position 0, which is why onItemClick subtracts one from positions.
        listView.addCustomHeaderView(headerView);
    }

    private void bindHeaderViews() {
        flagGridView = (HotFlagGridView) headerView.findViewById(R.id.s_keywords);
        historyTipView = (TextView) headerView.findViewById(R.id.s_history_tip);
    }

    @Override
    protected void configListView() {
        // The list only holds local history, so paging and pull-down refresh are switched off.
        listView.isEnabledLoadingMore(false);
        listView.isEnabledPullDownRefresh(false);
        historyAdapter = new SearchHistoryListAdapter(this);
        // historyList starts empty, so the list shows no history until refreshHistory runs.
        historyAdapter.setList(historyList);
        listView.setAdapter(historyAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both ids check the typed text the same way: text that Func.isEmpty rejects only shows a
        // toast; anything else starts a search.
        switch (view.getId()) {
            case R.id.ll_search_icon:
                if (Func.isEmpty(searchTopBar.getSearchEditTextValue())) {
                    AppContext.showToast("关键字不能为空");
                } else {
                    startSearch(searchTopBar.getSearchEditTextValue());
                }
                break;
            case R.id.ll_page_back:
                if (Func.isEmpty(searchTopBar.getSearchEditTextValue())) {
                    AppContext.showToast("关键字不能为空");
                } else {
                    startSearch(searchTopBar.getSearchEditTextValue());
                }
                break;
        }
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        // The history adapter is attached directly in configListView instead.
        return null;
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("NewMall/GetSearchRecommendKeyword", params);
    }

    @Override
    protected void onSuccessCallBack(String res, boolean isRefresh) throws AppException {
        // A parse failure throws AppException out of this callback to its caller.
        searchResult = StringListResult.parse(res);
        if (searchResult.isHasData()) {
            recommendKeywords = searchResult.getData();
            // Passing this makes grid taps arrive in onPageGridItemClick.
            flagGridView.config(recommendKeywords, this);
            // 检查、刷新历史数据
            refreshHistory();
        } else {
            // When no keywords come back, history is not refreshed; only a refresh shows the empty
            // view and the server message.
            if (isRefresh) {
                ll_no_data.setVisibility(View.VISIBLE);
                AppContext.showToast(searchResult.msg);
            }
        }
    }

    /**
     * 刷新搜索历史的列表
     */
    final void refreshHistory() {
        // Empties the list the adapter currently holds, before the field is pointed at whatever
        // readObject returns.
        if (historyList != null && historyList.size() > 0) {
            historyList.clear();
        }
        // The cast is unchecked; a stored object that is not an ArrayList would throw
        // ClassCastException here.
        historyList = (ArrayList<String>) ac.readObject(SAVE_SEARCH_HISTORY_INFO_TO_FILE);
        if (historyList != null && historyList.size() > 0) {
            historyTipView.setVisibility(View.VISIBLE);
        } else {
            historyTipView.setVisibility(View.GONE);
        }
        // Because the field now refers to a different object, the adapter is given it again and
        // re-attached before notifying.
        historyAdapter.setList(historyList);
        listView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 列表指定位置点击事件（热门关键字）
     *
     * @see com.lorvatia.net.linlibang.app.widget.HotFlagViewPager.OnPageGridItemClickListener#onPageGridItemClick(java.lang.String)
     */
    @Override
    public void onPageGridItemClick(String selectedKey) {
        // Grid keywords come from the server and are searched without the empty check used for
        // typed text.
        startSearch(selectedKey);
    }

    /**
     * 历史记录列表点击事件，最后一项为清空历史记录
     *
     * @see com.lorvatia.net.linlibang.app.base.ReconstructListActivity#onItemClick(android.widget.AdapterView, android.view.View, int,
     * long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // refreshHistory can leave historyList null, so it is checked here; position 0 is the header.
        if (historyList != null && historyList.size() > 0 && position > 0) {
            // Rows 1 to size hold history, and the row after them is the clear action. For
            // example, with 3 entries, positions 1 to 3 map to indices 0 to 2, and position 4
            // gives 4 - 1 == 3, which opens the dialog.
            if (position - 1 == historyList.size()) {
                // 清除历史数据
                new ConfirmNewDialog(this).config("小邦提示", "是否清空历史记录？", "果断清空", "我再想想", new ClearHistoryConfirmListener(this)).show();
            } else {
                startSearch(historyList.get(position - 1));
            }
        }
    }

    /**
     * 开始搜索
     *
     * @param value 搜索关键字
     */
    final void startSearch(String value) {
        // "searchKeyWord" must match the key ShopSearchListActivity reads from its bundle.
        mBundle = new Bundle();
        mBundle.putString("searchKeyWord", value);
        // Request code 1 is the case onActivityResult handles.
        UIHelper.jumpToForResult(this, ShopSearchListActivity.class, mBundle, 1);
    }

    /**
     * 活动返回监听
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; any return from the result screen rereads history,
        // because that screen saves the keyword whenever it builds a request.
        switch (requestCode) {
            case 1:
                // 搜索结果页面返回
                refreshHistory();
                break;
        }
    }

	/** The keyboard's search key searches the typed keyword; an empty one is refused. */
	static class SearchEditListener implements TextView.OnEditorActionListener {
		final ShopSearchActivity activity;

		SearchEditListener(ShopSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Other editor actions return false, so the default handling of that action still
			// runs.
			if (actionId != EditorInfo.IME_ACTION_SEARCH) {
				return false;
			}
			String value = activity.searchTopBar.getSearchEditTextValue();
			if (Func.isEmpty(value)) {
				AppContext.showToast("关键字不能为空");
			} else {
				activity.startSearch(value);
			}
			// Returns true even after an empty-keyword toast, which consumes the search action.
			return true;
		}
	}

	/** "果断清空": the saved history is emptied and the list shown again. */
	static class ClearHistoryConfirmListener implements View.OnClickListener {
		final ShopSearchActivity activity;

		ClearHistoryConfirmListener(ShopSearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An empty list is saved rather than the entry being removed, so the next readObject
			// yields an empty list and refreshHistory hides the history tip.
			activity.ac.saveObject(new ArrayList<String>(), SAVE_SEARCH_HISTORY_INFO_TO_FILE);
			activity.refreshHistory();
		}
	}
}
