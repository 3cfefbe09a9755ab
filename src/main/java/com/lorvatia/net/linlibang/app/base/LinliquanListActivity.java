package com.lorvatia.net.linlibang.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * List screen base: loads page 1 on creation, then pages on pull-down or load-more, posting to the
 * URL and params supplied by the subclass.
 */
public abstract class LinliquanListActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener, OnRefreshListener{

	public int currentPage;
	
	/**
	 * ListView 风格的 Adapter
	 * **/
	protected BaseListAdapter adapter;

	public RefreshListView listview;
	
	public LinlibaTopBarView linlitopbar;
	
	/**
	 * Write-only here; subclasses may keep a search term or similar in it.
	 */
	protected String history = "";
	
	protected LinearLayout rootView;
	
	protected LinearLayout ll_nouser;
	
	protected View view_estatepay;
	
	protected TopBarView topbar;
	
	protected ProgressBar progressBar;

	protected boolean has_more_data = true;

	public LinearLayout ll_no_network;
	
	public boolean hasShowDialog = false;
	ListFragment$NetWorkListener networkListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout must be set before onViewReady looks up views, and it is set after the base
		// onCreate has already run injection and its hooks.
		setContentView(getLayoutId());
		if(mBundle != null) {
		}
		onViewReady();
		onListReady();
		init();
	}

	/**
	 * Resource id of the default list layout; override to use another layout that still contains
	 * listview, ll_no_network and the empty-data view.
	 */
	protected int getLayoutId(){
		return 2130903273;
	}
	protected void onViewReady() {
		linlitopbar = (LinlibaTopBarView)findViewById(R.id.linposted_topbar);
		listview = (RefreshListView)findViewById(R.id.listview);
		adapter = getBaseListAdapter();
		// The adapter is set again in onListReady; both calls use the same adapter.
		listview.setAdapter(adapter);
		ll_no_data = (LinearLayout)findViewById(2131362542);
		ll_no_network = (LinearLayout)findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		ViewUtils.inject(this);
	}
	protected abstract BaseListAdapter getBaseListAdapter();

	protected void init() {
		loadData(true);
	}

	protected void onListReady() {
		
			listview.setAdapter(adapter);
			// Kept invisible until the first successful response shows it; pull-down and load-more
			// start disabled, so subclasses must enable them.
			listview.setVisibility(View.INVISIBLE);
			listview.setOnRefreshListener(this);
			listview.isEnabledPullDownRefresh(false);
			listview.isEnabledLoadingMore(false);
	}

	public void loadData(boolean stateIsRefresh){
		// Refresh resets to page 1; otherwise the page advances before the request, and the
		// callback steps it back if the request fails.
		currentPage = stateIsRefresh ? 1
				: (currentPage + 1);
		// A fresh params object for every request so values from an earlier page do not carry
		// over.
		params = new RequestParams();
		onGetRequestParms(params);
		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new LinliquanListActivity$CustomRequestCallBack(this, stateIsRefresh));
    }
	

	protected abstract String onGetDataUrl();
	protected abstract void onGetRequestParms(RequestParams params);
	protected abstract void onSuccessCallBack(String response,boolean isRefresh) throws AppException;

	/**
	 * @CallBack 点击监听
	 * **/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			loadData(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) {
		return false;
	}

	public void setNetWorkListener(
			ListFragment$NetWorkListener networklistener) {
		this.networkListener = networklistener;
	}


	
	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}

	
	@Override
	public void onLoadingMore() {
		loadData(false);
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
