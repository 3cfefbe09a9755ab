/*
 * Base fragment for a server-backed list that pages through results with pull-to-refresh and
 * load-more. onCreateView inflates the layout, binds the RefreshListView to the subclass adapter,
 * enables both gestures and loads page 1. Each later gesture calls loadData, which has the
 * subclass fill RequestParams and name the URL, then POSTs through the shared httpUtils.
 * CustomRequestCallBack turns the reply into view state, shows the empty view when a first page
 * returns code "0002", and passes the body to onSuccessCallBack. currentPage moves forward before
 * each request and back when a request fails, so a retried load-more asks for the same page again.
 */
package com.lorvatia.net.linlibang.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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

/**
 * 从服务器上获取的列表 Fragment基类
 */
@SuppressLint("ValidFragment")
public abstract class ListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {
	protected boolean fragment_isback = false;
	protected RequestParams params; // HTTP请求参数
	protected XButton btn_estepay_login;
	protected String t_user_id = "";
	protected LinlibaTopBarView linliquan_topbar;
	protected LinearLayout ll_no_data;
	protected TextView tv_description;
	protected ImageView no_data_iv;
	protected View root;
	protected BaseListAdapter adapter;
	public RefreshListView listView; // 列表数据区
	/**
	 * Page of the most recent request: 1 after a refresh, one higher for each load-more, and one
	 * lower after each failure.
	 */
	public int currentPage; // 当前页
	protected boolean showDialog = true;
	protected boolean hasShowDialog = false; // cleared by a new search, so its first page shows the loading dialog
	protected ProgressBar progressBar; // 数据加载时，显示进入对话框
	/**
	 * Reset to empty on every refresh and left unchanged for load-more.
	 */
	protected String last_id = ""; // 最后的记录id
	protected boolean isSearch = false; // 是否是搜索模式
	/**
	 * Receives network state from the request callback, with the "type" argument as the title; it
	 * may stay null.
	 */
	protected ListFragment.NetWorkListener networklistener;

	// ===============加载xml布局文件的方法 以及几个加载的方法===============
	protected int getLayoutId() {
		return R.layout.fragment_listview;
	}

	/**
	 * The order matters: onViewReady must find listView before onListReady configures it, and init
	 * sends the first request only after the adapter is attached. The inflater and container are
	 * not used; the layout is inflated with no parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		root = View.inflate(getActivity(), getLayoutId(), null);
		onViewReady(root);
		onListReady();
		init();
		return root;
	}

	/**
	 * The subclass adapter is requested here, so getBaseListAdapter runs during onCreateView,
	 * before any data has arrived.
	 */
	protected void onViewReady(View root) {
		ll_no_data = (LinearLayout) root.findViewById(R.id.ll_no_data);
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

	// ======================================================

	/**
	 * 强制拉下数据刷新
	 */
	protected void init() {
		loadData(true); // 加载数据
	}

	/**
	 * 当列表就绪后被调用
	 */
	public void onListReady() {
		configUpdate();
	}

	/**
	 * 配置列表加载更多、刷新功能
	 */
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
			// A refresh restarts at page 1. Otherwise the page advances, for example from 2 to 3,
			// before the request is sent, and moves back if the request fails.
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
		// A fresh RequestParams for each request, so parameters from an earlier page do not carry
		// over.
		params = new RequestParams();

		onGetRequestParms(params);
		// isRefresh is passed to the callback so the reply is handled according to the kind of
		// request that produced it.
		ac.httpUtils.send(POST,
				onGetDataUrl(), params,
				new ListFragment.CustomRequestCallBack(this, isRefresh));
	}

	/**
	 * 当数据载入成功时被调用，子类在此方法中去处理返回的数据。
	 * 
	 * @param json
	 *            服务器端返回的数据
	 * @throws AppException
	 *             JSON数据异常
	 */

	protected abstract void onSuccessCallBack(String json, boolean isRefresh)
			throws AppException;

	/**
	 * 因异常产生而中止了当前操作时被调用
	 */
	protected void onErrorCompleted() {
		// 发生异常，页码回退
		currentPage = currentPage - 1;
	}

	/**
	 * 当数据载入失败时被调用，子类在此方法功能主要是弹出提示消息
	 * 
	 * @param e
	 *            应用异常
	 */
	protected void onError(AppException e) {
		// Rolls back the page, then shows the exception's toast on the host activity.
		onErrorCompleted();
		e.makeToast(getActivity());
	}

	/**
	 * 当没有更多数据时被调用
	 * 
	 * @param msg
	 */
	protected void onNothing(String msg) {
		// The message is not shown; only the page is rolled back.
		onErrorCompleted();
	}

	// ===========================================================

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

	/**
	 * 当点击列表项时被调用，子类可根据需要是否重写
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * 当长时间按下列表项时被调用，子类根据需要是否重写
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * 获取请求http参数
	 * 
	 * @param params
	 *            请求参数
	 */
	protected abstract void onGetRequestParms(RequestParams params);

	/**
	 * 返回获取数据的URL
	 */
	protected abstract String onGetDataUrl();

	public void setNetWorkListener(ListFragment.NetWorkListener networklistener) {
		this.networklistener = networklistener;
	}

	public void setTopBar(LinlibaTopBarView linliquan_topbarv) {
		linliquan_topbar = linliquan_topbarv;
	}

	/**
	 * 返回列表相应的适配器
	 */
	public abstract BaseListAdapter getBaseListAdapter();

	/**
	 * 下拉刷新时被调用
	 */
	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}

	/**
	 * 加载更多时被调用
	 */
	@Override
	public void onLoadingMore() {
		loadData(false);
	}

	/**
	 * 停止时，强制停止刷新视图
	 */
	@Override
	public void onStop() {
		// Closes any running refresh or load-more indicator before the fragment stops.
		refreshListView();
		super.onStop();
	}

	/**
	 * 强制停止刷新视图
	 */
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

	/**
	 * 自定义请求数据的RequestCallBack。
	 */
	public final static class CustomRequestCallBack extends RequestCallBack<String> {
		final ListFragment fragment;
		/**
		 * Fixed when the request is made, so each reply is treated as a refresh or a load-more
		 * according to its own request.
		 */
		protected final boolean isRefresh;

		/**
		 * 构造器
		 * 
		 * @param fragment
		 *            自定义的列表
		 * @param isRefresh
		 *            是否是刷新事件
		 */

		CustomRequestCallBack(ListFragment fragment, boolean isRefresh) {
			this.fragment = fragment;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onStart() {
			super.onStart();
			// Every request from this class shows the loading dialog, load-more included.
			fragment.showLoadingDlg("正在加载中");

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {

			// The dialog and refresh indicator close before the body is examined, so they also
			// close when parsing fails.
			fragment.hideLoadingDlg();
			fragment.listView.onRefreshFinish();
			try {
				// The network listener is called only when a non-empty "type" argument is set.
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
				// Code "0002" on a load-more turns off further loading; on a refresh it replaces
				// the list with the empty view.
				if (object.getString("code").equals("0002")) {
					if (!isRefresh)
						fragment.listView.setHasMoreData(false);

					else {// 第一次进入找不到数据
						if (fragment.ll_no_data != null) {
							fragment.ll_no_data.setVisibility(View.VISIBLE);
						}
						fragment.listView.setVisibility(View.INVISIBLE);
					}
				}
				// Called for every parsed reply, "0002" included, so subclasses also see empty
				// results.
				fragment.onSuccessCallBack(responseInfo.result, isRefresh);

			} catch (AppException e) {
				fragment.hideLoadingDlg();
				fragment.listView.onRefreshFinish();
				// onError moves currentPage back and shows the exception's toast.
				fragment.onError(e);
			} catch (JSONException e) {
				// A body that is not a JSON object with a "code" string is only logged; the
				// subclass callback is skipped and the page is not rolled back.
				e.printStackTrace();
			}
			if (fragment.getActivity() == null) {

				return;
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			fragment.listView.onRefreshFinish();
			fragment.hideLoadingDlg();
			if (fragment.networklistener != null) {
				fragment.networklistener.networkNotAvailable(fragment
						.getArguments().getString("type"));
			}
			// The page moves back for refresh and load-more alike. For example, a failed load-more
			// of page 3 leaves currentPage at 2, and a failed refresh leaves it at 0, so the next
			// load-more asks for page 1.
			fragment.currentPage = fragment.currentPage - 1;
		}
	}
}
