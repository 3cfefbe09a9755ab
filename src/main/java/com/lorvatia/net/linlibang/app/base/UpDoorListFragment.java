package com.lorvatia.net.linlibang.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;

@SuppressLint("ValidFragment")
public abstract class UpDoorListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {
	protected RequestParams params;
	protected View root;
	protected XButton btn_estepay_login;
	protected String t_user_id = "";
	protected BaseListAdapter adapter;
	protected int currentPage;
	private boolean isBusy = false;
	protected RefreshListView listView;
	protected String last_id = "";
	protected UpDoorListFragment$NetWorkListener networklistener;
	protected String position = "";
	// 加载对话框
	protected ProgressBar progressBar;
	// 标题栏对象
	protected LinlibaTopBarView linliquan_topbar;
	protected LinearLayout ll_no_data;
	protected TextView tv_description;
	protected TextView msg;

	protected int getLayoutId() {
		return R.layout.fragment_listview;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: views first, then paging config, then the first request.
		root = View.inflate(getActivity(), getLayoutId(), null);
		onViewReady(root);
		onListReady();
		init();
		return root;
	}

	protected void onViewReady(View root) {
		// This fragment uses the ll_up_no_data view, not ll_no_data.
		ll_no_data = (LinearLayout) root.findViewById(R.id.ll_up_no_data);
		listView = (RefreshListView) root.findViewById(R.id.fragment_listView);
		tv_description = (TextView) root
				.findViewById(R.id.tv_estepay_description);
		adapter = getBaseListAdapter();
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setDivider(getResources().getDrawable(
				android.R.color.transparent)); // 取消分割线
	}

	protected void init() {
		loadData(true); // 加载数据
	}

	public void onListReady() {
		configUpdate();
	}

	@SuppressWarnings("deprecation")
	public void configUpdate() {
		// 是否可以加载更多数据
		listView.isEnabledLoadingMore(true);

		// 是否可以下拉刷新数据
		listView.isEnabledPullDownRefresh(true);
	}

	/**
	 * 加载列表数据
	 */
	public void loadData(boolean isRefresh) {
		// 如果是刷新
		if (isRefresh) {
			// A refresh restarts at page 1 with an empty last_id; load-more asks for the next
			// page.
			currentPage = 1;
		} else {
			currentPage = currentPage + 1;
		}
		last_id = isRefresh ? "" : last_id;

		if (Func.isEmpty(last_id)) {
			last_id = "";
		}
		params = new RequestParams();
		onGetRequestParms(params);
		// Each request gets its own callback holding isRefresh.
		ac.httpUtils.send(POST,
				onGetDataUrl(), params, new UpDoorListFragment$CustomRequestCallBack(this,
						isRefresh));
	}

	protected abstract void onSuccessCallBack(String json, boolean isRefresh);

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract String onGetDataUrl();

	protected void onErrorCompleted() {
		// Rolls the page back after an error or an empty result, so a retry asks for the same
		// page.
		currentPage = currentPage - 1;
	}

	protected void onError(AppException e) {
		onErrorCompleted();
		e.makeToast(getActivity());
	}

	public void setNetWorkListener(
			UpDoorListFragment$NetWorkListener networklistener) {
		this.networklistener = networklistener;
	}

	public void setTopBar(LinlibaTopBarView linliquan_topbarv) {
		linliquan_topbar = linliquan_topbarv;
	}

	protected void onNothing(String msg) {
		onErrorCompleted();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			// Tapping the no-network view retries from page 1.
			loadData(true);
			break;

		default:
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

	public abstract BaseListAdapter getBaseListAdapter();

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
		// Ends any refresh indicator before the fragment stops.
		refreshListView();
		super.onStop();

	}

	public void refreshListView() {
		if (listView != null)
			listView.onRefreshFinish();
	}
}
