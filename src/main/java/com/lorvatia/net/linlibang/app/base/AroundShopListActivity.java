package com.lorvatia.net.linlibang.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * Base screen for a paged list loaded by POST; subclasses supply the adapter, URL, request
 * parameters and the parsing of a successful response.
 */
public abstract class AroundShopListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ListFragment$NetWorkListener,
		OnRefreshListener {

	protected RefreshListView listview;

	protected BaseListAdapter adapter;

	protected boolean pull_update = false;
	protected boolean has_more_data = true;

	protected LinearLayout ll_nouser;
	protected LinearLayout rootView;

	protected ProgressBar progressBar;

	protected int currentPage;

	protected LinearLayout ll_no_network;
	protected LinearLayout ll_no_data;

	protected TopBarView topbar;

	ListFragment$NetWorkListener networkListener;

	protected boolean showDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before onViewReady, which looks up views by id.
		final int layoutId = getLayoutId();
		setContentView(layoutId);

		onViewReady();
		onListReady();
		init();

	}

	protected int getLayoutId() {
		return R.layout.base_list_activity;
	}

	protected void onViewReady() {
		topbar = (TopBarView) findViewById(R.id.huxing_topBarView);

		listview = (RefreshListView) findViewById(R.id.baselist_listView);
		adapter = getBaseListAdapter();
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

		ViewUtils.inject(this);
	}

	protected void init() {
		loadData(true);
	}

	protected void onListReady() {
		listview.setAdapter(adapter);
		// The list stays hidden until the first successful response makes it visible; pull refresh
		// and load-more start disabled.
		listview.setVisibility(View.INVISIBLE);
		listview.isEnabledPullDownRefresh(false);
		listview.isEnabledLoadingMore(false);
	}

	protected abstract BaseListAdapter getBaseListAdapter();

	protected abstract String onGetDataUrl();

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract void onSuccessCallBack(String json, boolean isRefresh)
			throws AppException;

	/**
	 * A refresh restarts at page 1; otherwise the page is advanced before the request, and the
	 * callback steps it back if the request fails.
	 */
	protected void loadData(boolean isRefresh) {
		currentPage = isRefresh ? 1 : currentPage + 1;

		params = new RequestParams();
		onGetRequestParms(params);

		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new AroundShopListActivity$CustomRequestCallBack(this, isRefresh));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			loadData(true);
			break;
		}
	}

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
	public void onPullDownRefresh() {
		loadData(true);
		// The flag is set after the request is sent, so the callback's onStart sees it unset and
		// may still show the loading dialog.
		pull_update = true;
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
		pull_update = true;
	}

	public void setNetWorkListener(ListFragment$NetWorkListener listener) {
		networkListener = listener;
	}

	@Override
	public void onStop() {
		refreshListView();
		super.onStop();
	}

	public void refreshListView() {
		if (listview != null) {
			listview.onRefreshFinish();
		}
	}
}
