/*
 * Shows shop search results for the keyword passed in the bundle under "searchKeyWord", and lets
 * the user search again from the top bar. Each "NewMall/Search" request posts user, estate,
 * keyword and page. Building those params also moves the keyword to the front of the history list
 * shared with ShopSearchActivity, capped at 20 entries. Responses fill either search_result or
 * recommand_result inside searchData, which the BaseListAdapter renders with ShopGoodsView. When
 * recommendations are filled, a header with the shortened keyword is shown above them. Tapping a
 * row opens GoodsDetailActivity with that goods id.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import android.view.inputmethod.EditorInfo;
import android.view.KeyEvent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.ShopSearchList;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.ShopGoodsView;
import com.lorvatia.net.linlibang.app.widget.SearchTopBarView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class ShopSearchListActivity extends ReconstructListActivity {

    /**
     * Starts as "" so that a screen opened without a bundle still has a non-null keyword for the
     * length checks and the request.
     */
    String keyword = "";

    private View headerView;
    private TextView titleView;
    /**
     * 搜索结果数据
     */
    private ShopSearchList searchData = new ShopSearchList();
    SearchTopBarView searchTopBar;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_goods_list;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (null != mBundle) {
            keyword = mBundle.getString("searchKeyWord");
        }
        searchTopBar = (SearchTopBarView) findViewById(R.id.searchTopBar);
        searchTopBar.setLeftSearchListener(this);
        searchTopBar.setRightSearchListener(this);
        // Pre-fills the search box so the user can edit the current keyword.
        searchTopBar.setSearchEditTextValue(keyword);
        searchTopBar.setEditTextSearchListener(new SearchListEditListener(this));
        no_data_iv.setImageResource(R.drawable.ic_goods_empty);
        no_data_msg.setText("暂无商品");
        headerView = View.inflate(this, R.layout.include_list_header_search, null);
        titleView = (TextView) headerView.findViewById(R.id.s_list_topic);
        // Keywords of 6 or more characters are cut to their first 5 plus "...". For example,
        // "abcdefg" becomes "abcde...", while a 5-character keyword is shown whole.
        if (keyword.length() >= 6) {
            titleView.setText(keyword.substring(0, 5) + "...");
        } else {
            titleView.setText(keyword);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is skipped, and rows are read from searchData at position - 1. For example,
        // tapping position 3 opens item 2.
        if (position != 0) {
            Bundle mBundle = new Bundle();
            mBundle.putString("goods_id", searchData.getItem(position - 1).getGoods_id());
            // 商品点击跳转
            UIHelper.jumpToForResult(this, GoodsDetailActivity.class, mBundle, 1);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_search_icon:
                // The keyword field is overwritten first, so the request params and saved history
                // use the new text.
                keyword = searchTopBar.getSearchEditTextValue();
                if (Func.isEmpty(keyword)) {
                    AppContext.showToast("关键字不能为空");
                } else {
                    hasShowDialog = false;
                    // loadData(true) requests a refresh, so onSuccessCallBack clears the previous
                    // results before adding new ones.
                    loadData(true);
                }
                break;
            case R.id.ll_page_back:
                keyword = searchTopBar.getSearchEditTextValue();
                if (Func.isEmpty(keyword)) {
                    AppContext.showToast("关键字不能为空");
                } else {
                    hasShowDialog = false;
                    loadData(true);
                }
                break;
        }
    }

    @Override
    protected void onGetRequestParms(RequestParams params) {
        // This runs for every request, including later pages, so the keyword is saved again each
        // time. The move-to-front logic in saveSearchHistory keeps it from being duplicated.
        params.addBodyParameter("user_id", ac.userId);
        params.addBodyParameter("estate_id", ac.estateId);
        // 搜索关键字
        params.addBodyParameter("keyword", keyword);
        // 当前页
        params.addBodyParameter("page", currentPage + "");
        // 增加或更新本地关键字
        saveSearchHistory();
    }

    @Override
    protected BaseListAdapter getBaseListAdapter() {
        // The adapter is bound to this searchData object. onSuccessCallBack therefore changes the
        // lists inside it and never replaces searchData itself.
        return new BaseListAdapter(listView, this, searchData, ShopGoodsView.class);
    }

    @Override
    protected String onGetDataUrl() {
        return Func.getApiUrl("NewMall/Search", params);
    }

    /**
     * 保存搜索历史关键字
     */
    private void saveSearchHistory() {
        // Moves the keyword to the top of the stored list. For example, stored [b, a, c] with
        // keyword a becomes [b, c] after removal and [a, b, c] after insertion. With 20 entries
        // and a new keyword, the last entry is dropped first, so the list stays at 20.
        if (!Func.isEmpty(keyword)) {
            ArrayList<String> keyList = new ArrayList<String>();
            // With no cached history, a new list holding only this keyword is saved.
            if (ac.isExistDataCache(ShopSearchActivity.SAVE_SEARCH_HISTORY_INFO_TO_FILE)) {
                keyList = (ArrayList<String>) ac.readObject(ShopSearchActivity.SAVE_SEARCH_HISTORY_INFO_TO_FILE);
                // readObject may give null even when a cache exists; that case is treated as an
                // empty history.
                if (keyList == null) {
                    keyList = new ArrayList<String>();
                }
                if (keyList != null && keyList.size() > 0) {
                    // 如果存在此记录，移除掉
                    if (keyList.contains(keyword)) {
                        keyList.remove(keyword);
                    }
                    // 达到20条时最早一条移除掉
                    if (keyList.size() >= 20) {
                        keyList.remove(keyList.size() - 1);
                    }
                }
            }
            // 添加到最顶部
            keyList.add(0, keyword);
            ac.saveObject(keyList, ShopSearchActivity.SAVE_SEARCH_HISTORY_INFO_TO_FILE);
        }
    }

    @Override
    protected void onSuccessCallBack(String res, boolean isRefresh) throws AppException {
        ShopSearchList result = ShopSearchList.parse(res);
        if (result.isHasData()) {
            // Hides the empty-state view left by an earlier empty response.
            ll_no_data.setVisibility(View.INVISIBLE);
            if (isRefresh) {
                // On refresh both result lists are emptied, so a new keyword does not mix with old
                // rows.
                if (searchData.getData().search_result != null && searchData.getData().search_result.size() > 0) {
                    searchData.getData().search_result.clear();
                }
                if (searchData.getData().recommand_result != null && searchData.getData().recommand_result.size() > 0) {
                    searchData.getData().recommand_result.clear();
                }
            }
            if (result.getData().search_result != null && result.getData().search_result.size() > 0) {
                searchData.getData().search_result.addAll(result.getData().search_result);
                // When search results arrive, the recommendation list is reset to a new empty
                // list.
                searchData.getData().recommand_result = new ArrayList<>();
                // 有搜索结果时移除头部
                listView.removeCustomHeaderView(headerView);
            }
            if (result.getData().recommand_result != null && result.getData().recommand_result.size() > 0) {
                searchData.getData().recommand_result.addAll(result.getData().recommand_result);
                // When recommendations arrive, the search list is reset to a new empty list.
                searchData.getData().search_result = new ArrayList<>();
                // 只有推荐结果时显示头部
                listView.removeCustomHeaderView(headerView);
                if (keyword.length() >= 6) {
                    titleView.setText(keyword.substring(0, 5) + "...");
                } else {
                    titleView.setText(keyword);
                }
                listView.addCustomHeaderView(headerView);
            }
            adapter.notifyDataSetChanged();
        } else {
            // An empty response shows the empty view only on refresh; on a later page the rows
            // already loaded stay visible.
            if (isRefresh) {
                ll_no_data.setVisibility(View.VISIBLE);
                AppContext.showToast(result.msg);
            }
        }
    }

	/** The keyboard's search key searches the typed keyword again; an empty one is refused. */
	static class SearchListEditListener implements TextView.OnEditorActionListener {
		final ShopSearchListActivity activity;

		SearchListEditListener(ShopSearchListActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId != EditorInfo.IME_ACTION_SEARCH) {
				return false;
			}
			// Written to the activity field so the next request params and saved history use the
			// newly typed text.
			activity.keyword = activity.searchTopBar.getSearchEditTextValue();
			if (Func.isEmpty(activity.keyword)) {
				AppContext.showToast("关键字不能为空");
			} else {
				activity.hasShowDialog = false;
				activity.loadData(true);
			}
			return true;
		}
	}
}
