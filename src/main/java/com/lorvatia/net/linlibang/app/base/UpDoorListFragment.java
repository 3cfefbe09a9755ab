/*
 * Base fragment for a paged server list, like ListFragment, except that the loading dialog appears
 * only for a fragment whose "position" argument is "0". onCreateView inflates the list layout,
 * binds the RefreshListView to the subclass adapter, enables pull-to-refresh and load-more, and
 * loads page 1. loadData resets or advances currentPage, lets the subclass fill RequestParams and
 * choose the URL, and POSTs through httpUtils. CustomRequestCallBack shows the no-data view for an
 * empty first page and passes other replies to onSuccessCallBack. Failures go through onError,
 * which moves the page back and shows a toast.
 */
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public abstract class UpDoorListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {
	protected RequestParams params;
	protected View root;
	protected XButton btn_estepay_login;
	protected String t_user_id = "";
	protected BaseListAdapter adapter;
	/**
	 * 1 after a refresh, one higher for each load-more, one lower after each failure.
	 */
	protected int currentPage;
	private boolean isBusy = false;
	protected RefreshListView listView;
	/**
	 * Cleared on each refresh and left unchanged for load-more.
	 */
	protected String last_id = "";
	protected UpDoorListFragment.NetWorkListener networklistener;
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
		// onViewReady must find listView before onListReady configures it, and init sends the
		// first request only once the adapter is attached.
		root = View.inflate(getActivity(), getLayoutId(), null);
		onViewReady(root);
		onListReady();
		init();
		return root;
	}

	protected void onViewReady(View root) {
		// The empty view is looked up as ll_up_no_data, so any layout from getLayoutId should use
		// that id for it.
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
			// A refresh restarts at page 1. A load-more advances the page, for example from 4 to
			// 5, and a failure moves it back.
			currentPage = 1;
		} else {
			currentPage = currentPage + 1;
		}
		last_id = isRefresh ? "" : last_id;

		// Anything Func.isEmpty reports as empty is replaced with the empty string before the
		// subclass builds its parameters.
		if (Func.isEmpty(last_id)) {
			last_id = "";
		}
		params = new RequestParams();
		onGetRequestParms(params);
		ac.httpUtils.send(POST,
				onGetDataUrl(), params, new UpDoorListFragment.CustomRequestCallBack(this,
						isRefresh));
	}

	/**
	 * Called only for parsed replies whose code is not "0002"; it declares no checked exceptions.
	 */
	protected abstract void onSuccessCallBack(String json, boolean isRefresh);

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract String onGetDataUrl();

	protected void onErrorCompleted() {
		currentPage = currentPage - 1;
	}

	/**
	 * Rolls back the page, then shows the exception's toast on the host activity.
	 */
	protected void onError(AppException e) {
		onErrorCompleted();
		e.makeToast(getActivity());
	}

	public void setNetWorkListener(
			UpDoorListFragment.NetWorkListener networklistener) {
		this.networklistener = networklistener;
	}

	public void setTopBar(LinlibaTopBarView linliquan_topbarv) {
		linliquan_topbar = linliquan_topbarv;
	}

	/**
	 * The message is not shown; only the page is rolled back.
	 */
	protected void onNothing(String msg) {
		onErrorCompleted();
	}

	@Override
	public void onClick(View v) {
		// A click on the view with id ll_no_network reloads from page 1; clicks on other views do
		// nothing.
		switch (v.getId()) {
		case R.id.ll_no_network:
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
		// Returning false leaves the long press unconsumed.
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
		// Closes any running refresh or load-more indicator before the fragment stops.
		refreshListView();
		super.onStop();

	}

	public void refreshListView() {
		if (listView != null)
			listView.onRefreshFinish();
	}

	/**
	 * Implemented by the host to reflect network state; both methods receive the fragment's "type"
	 * argument as the title.
	 */
	public interface NetWorkListener {
		public void networkNotAvailable(String title);

		public void networkIsAvailable(String title);
	}

	public final static class CustomRequestCallBack extends
			RequestCallBack<String> {

		final UpDoorListFragment fragment;
		/**
		 * Fixed when the request is made, so each reply is handled according to the kind of
		 * request that produced it.
		 */
		protected final boolean isRefresh;

		CustomRequestCallBack(UpDoorListFragment fragment,
				boolean isRefresh) {
			this.fragment = fragment;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Only the fragment whose "position" argument is "0" shows the dialog; others load
			// silently, and a fragment with no arguments shows none.
			if (fragment.getArguments() != null
					&& "0".equals(fragment.getArguments().getString("position"))) {
				fragment.showLoadingDlg("正在加载中");
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// The dialog and refresh indicator close before the body is examined, so they also
			// close when parsing fails.
			fragment.hideLoadingDlg();
			fragment.listView.onRefreshFinish();
			try {
				// 使 catch (AppException) 可以通过编译
				if (false)
					throw AppException.network(null);
				// The listener is called only when "type" is set, and gets it as the title.
				if (fragment.networklistener != null
						&& !Func.isEmpty(fragment.getArguments().getString("type"))) {
					fragment.networklistener.networkIsAvailable(fragment
							.getArguments().getString("type"));
				}
				// Stops here once the fragment is detached, before any view is touched.
				if (fragment.getActivity() == null) {

					return;
				}
				// 有网络
				if (fragment.listView != null) {
					fragment.listView.setVisibility(View.VISIBLE);
				}
				if (fragment.ll_no_data != null) {
					fragment.ll_no_data.setVisibility(View.INVISIBLE);
				}
				JSONObject object = new JSONObject(responseInfo.result);
				// For "0002" the subclass is not called: a load-more turns off further loading,
				// and a refresh replaces the list with the empty view.
				if (object.getString("code").equals("0002")) {
					if (!isRefresh)
						fragment.listView.setHasMoreData(false);

					else {// 第一次进入找不到数据
						if (fragment.ll_no_data != null) {
							fragment.ll_no_data.setVisibility(View.VISIBLE);
						}
						fragment.listView.setVisibility(View.INVISIBLE);
					}

				} else {
					fragment.onSuccessCallBack(responseInfo.result, isRefresh);
				}

			} catch (AppException e) {
				fragment.onError(e);
				fragment.hideLoadingDlg();
				fragment.listView.onRefreshFinish();
			} catch (JSONException e) {
				// A body that is not a JSON object with a "code" string is only logged; the page
				// is not rolled back.
				e.printStackTrace();
			}
			if (fragment.getActivity() == null) {

				return;
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			fragment.listView.onRefreshFinish();
			// onError rolls back currentPage, so a retry asks for the same page.
			fragment.onError(AppException.network(error));
			// Unlike on success, the listener is notified whether or not "type" is set, with
			// whatever that argument holds.
			if (fragment.networklistener != null) {
				fragment.networklistener.networkNotAvailable(fragment.getArguments()
						.getString("type"));
			}
		}
	}
}
