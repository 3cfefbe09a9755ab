/*
 * Base for paged pull-to-refresh lists. onCreate sets the layout, reads "history" from mBundle,
 * wires plv and emptyView, attaches the subclass adapter, then loads page 1. Subclasses supply the
 * URL, the request parameters, the adapter and the parsing in onSuccessCallBack. Pull-down reloads
 * from page 1 and pull-up requests the next page. Errors and empty results move currentPage back
 * one page and turn off further loading.
 */
package com.lorvatia.net.linlibang.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.EmptyView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * 基本列表Activity
 * 
 */
public abstract class BaseListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener<ListView> {

	protected TopBarView topbar;
	protected PullToRefreshListView plv;
	protected BaseListAdapter adapter;
	protected EmptyView emptyView;
	/**
	 * Example: pulling up from page 2 sends page 3. If that fails, the counter returns to 2, so
	 * the next pull-up asks for page 3 again. A failed refresh leaves 0, so the next pull-up asks
	 * for page 1.
	 */
	protected int currentPage;
	/**
	 * Stays empty without a bundle; with one, it may become null when the key is absent.
	 */
	protected String history = "";
	/**
	 * Assigned only by subclasses; each one is null-checked before its visibility is toggled.
	 */
	protected LinearLayout ll_header, rootView, ll_estate_pay_bottom;
	protected LinearLayout ll_nouser;
	protected ListView listView, listview;
	protected TextView tv_nouser1, tv_nouser2;
	protected View view_estatepay;
	protected ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		if (mBundle != null) {
			history = mBundle.getString("history");
		}
		// Order matters: onViewReady creates plv and emptyView, onListReady uses them, and init
		// sends the request once the adapter exists.
		onViewReady();
		onListReady();
		init();
	}

	protected int getLayoutId() {
		return R.layout.top_bar_plv;
	}

	protected void onViewReady() {
		this.topbar = (TopBarView) this.findViewById(R.id.topbar);
		this.plv = (PullToRefreshListView) this.findViewById(R.id.plv);
		// Turns on pull-up loading, which drives onPullUpToRefresh.
		this.plv.setScrollLoadEnabled(true);
		this.plv.setOnRefreshListener(this);
		this.emptyView = new EmptyView(this);
		ViewUtils.inject(this);
	}

	protected void init() {
		loadData(true);
	}

	protected void onListReady() {
		emptyView.config(this);
		listView = this.plv.getRefreshableView();
		// Added as a footer, so listView.getCount() includes it.
		listView.addFooterView(emptyView);
		this.adapter = getBaseListAdapter();
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	protected void loadData(boolean isRefresh) {
		if (isRefresh) {
			this.currentPage = 1;
		} else {
			// Changed before onGetRequestParms runs, so subclasses read the page to request from
			// currentPage.
			this.currentPage = this.currentPage + 1;
		}
		RequestParams params = new RequestParams();
		onGetRequestParms(params);
		this.ac.httpUtils.send(HttpMethod.POST, onGetDataUrl(), params,
				new CustomRequestCallBack(isRefresh));
	}

	protected abstract void onSuccessCallBack(String result, boolean isRefresh)
			throws AppException;

	/**
	 * 数据错误执行方法
	 */
	protected void onErrorCompleted() {
		this.plv.onPullDownRefreshComplete();
		this.plv.onPullUpRefreshComplete();
		this.plv.setHasMoreData(false);
		this.currentPage = this.currentPage - 1;
	}

	/**
	 * 处理异常
	 */
	protected void onError(AppException e) {
		onErrorCompleted();
		e.getMessage(this);
		this.emptyView.showError(e.getMessage(this));
		// Toast
		e.makeToast(this);
	}

	/**
	 * 空数据执行方法
	 */
	protected void onNothing(String str) {
		// Rolls the page back like an error, then shows the given message in the footer instead of
		// an error.
		onErrorCompleted();
		this.emptyView.showMsg(str);
	}

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract BaseListAdapter getBaseListAdapter();

	protected abstract String onGetDataUrl();

	/**
	 * 回调方法
	 * 
	 */
	public final class CustomRequestCallBack extends RequestCallBack<String> {

		/**
		 * Passed on unchanged so the subclass can replace the rows or append them.
		 */
		protected final boolean isRefresh;

		CustomRequestCallBack(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			if (ll_header != null
					&& ll_header.getVisibility() == View.GONE) {
				ll_header.setVisibility(View.VISIBLE);
			}
			if (view_estatepay != null
					&& view_estatepay.getVisibility() == View.GONE) {
				view_estatepay.setVisibility(View.VISIBLE);
			}
			if (ll_estate_pay_bottom != null
					&& (ll_estate_pay_bottom.getVisibility() == View.GONE || ll_estate_pay_bottom
							.getVisibility() == View.INVISIBLE)) {
				ll_estate_pay_bottom.setVisibility(View.VISIBLE);
			}
			// Both indicators stop before parsing, so they stop even when parsing throws.
			plv.onPullDownRefreshComplete();
			plv.onPullUpRefreshComplete();
			try {
				hideLoadingDlg();
				// Clears any earlier footer message before the subclass parses; the subclass can
				// still call onNothing.
				emptyView.showMsg("");
				onSuccessCallBack(responseInfo.result, isRefresh);
			} catch (AppException e) {
				onError(e);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			hideLoadingDlg();
			// The count includes the emptyView footer, so the footer is hidden once the list holds
			// at least three items in total.
			if (listView != null && listView.getCount() >= 3) {
				emptyView.setVisibility(View.INVISIBLE);
			}
			if (ll_header != null) {
				ll_header.setVisibility(View.GONE);
			}
			if (view_estatepay != null
					&& view_estatepay.getVisibility() == View.VISIBLE) {
				view_estatepay.setVisibility(View.GONE);
			}
			if (ll_estate_pay_bottom != null
					&& ll_estate_pay_bottom.getVisibility() == View.VISIBLE) {
				ll_estate_pay_bottom.setVisibility(View.GONE);
			}
			// A network failure is wrapped as an AppException and goes through the same rollback
			// and footer error as a parse error.
			onError(AppException.network(error));
		}
	}

	// //////////////////////事件//////////////////////////
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The reload control hands off to plv's own pull-down refresh instead of calling loadData
		// directly.
		case R.id.tv_reload:
			this.plv.doPullRefreshing(false, 500L);
			break;
		}
	}
}
