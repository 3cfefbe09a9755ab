/*
 * Base activity for a server-backed list with pull-to-refresh, load-more and a no-network view.
 * onCreate sets the layout, finds the top bar, the list and the empty and no-network views,
 * attaches the subclass adapter and loads page 1; the list stays invisible until a successful
 * reply arrives. loadData lets the subclass fill RequestParams and choose the URL, then POSTs
 * through httpUtils. CustomRequestCallBack updates the empty and no-network views before handing
 * the body to onSuccessCallBack. A failed load-more moves currentPage back, and tapping the
 * no-network view reloads from page 1.
 */
package com.lorvatia.net.linlibang.app.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器上获取的列表Activity基类
 */
public abstract class ReconstructListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {

	// ===========以下是抽取出来的控件=============
	public RefreshListView listView; // 列表数据区
	public BaseListAdapter adapter;// 列表适配器
	protected int currentPage; // 当前页
	protected View view_estatepay; // 页面的view视图
	/**
	 * Starts as "0", is cleared on each refresh and is left unchanged for load-more.
	 */
	protected String last_id = "0"; // 最后的记录id
	/**
	 * Shown by the request callback when a request fails and hidden again after any successful
	 * reply.
	 */
	public LinearLayout ll_no_network; // 没有网络
	protected RatingBar mRatingBar;
	// 加载对话框
	protected ProgressBar progressBar;
	// 标题栏对象
	public TopBarView topbar;

	/**
	 * onViewReady must find listView before onListReady attaches the adapter, and init sends the
	 * first request last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		onViewReady();
		onListReady();
		init();
	}

	/**
	 * A subclass layout must keep the ids looked up in onViewReady; listView_reconstruct_list and
	 * ll_no_network are used without a null check.
	 */
	protected int getLayoutId() {
		return R.layout.fragment_info_share;
	}

	protected void onViewReady() {
		topbar = (TopBarView) findViewById(R.id.info_share_topBar);
		listView = (RefreshListView) findViewById(R.id.listView_reconstruct_list);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		if (ll_no_data != null) {
			// Children are taken by position (0 image, 1 message, 2 button), so the no-data layout
			// must keep that order for the casts to hold.
			no_data_msg = (TextView) ll_no_data.getChildAt(1);
			no_data_iv = (ImageView) ll_no_data.getChildAt(0);
			no_data_btn = (Button) ll_no_data.getChildAt(2);
		}
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		// Taps on this view go to NoNetworkClickListener, which reloads from page 1.
		ll_no_network.setOnClickListener(new NoNetworkClickListener(this));
		// xUtils view injection runs after the shared views are found and before onListReady.
		ViewUtils.inject(this);
			

	}

	/**
	 * 强制拉下数据刷新
	 */
	protected void init() {

		loadData(true); // 加载数据
	}

	/**
	 * 当列表就绪后被调用
	 */
	protected void onListReady() {
		adapter = getBaseListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnRefreshListener(this);
		// Hidden until the first successful reply makes it visible.
		listView.setVisibility(View.INVISIBLE);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		// Subclasses can override configListView to choose which gestures are enabled.
		configListView();
	}

	/**
	 * 配置列表加载更多、刷新功能
	 */
	@SuppressWarnings("deprecation")
	protected void configListView() {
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
			// A refresh restarts at page 1. A load-more advances the page, for example from 2 to
			// 3, and a failure moves it back.
			currentPage = 1;
		} else {
			currentPage = currentPage + 1;
		}
		// A refresh clears last_id; a load-more keeps the value set from earlier replies.
		last_id = isRefresh ? "" : last_id;
		// A new params object for each request, so nothing from an earlier page carries over.
		params = new RequestParams();
		onGetRequestParms(params);

		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new ReconstructListActivity.CustomRequestCallBack(this,
						isRefresh));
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
		// Rolls back the page, then shows the exception's toast on this activity.
		onErrorCompleted();
		e.getMessage(this);
		e.makeToast(this);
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_no_network:
			// Nothing is done here; taps on the no-network view are handled by
			// NoNetworkClickListener.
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
	 * 返回获取数据的URL
	 */
	protected abstract String onGetDataUrl();

	/**
	 * 获取请求http参数
	 * 
	 * @param params
	 *            请求参数
	 */
	protected abstract void onGetRequestParms(RequestParams params);

	/**
	 * 返回列表相应的适配器
	 */
	protected abstract BaseListAdapter getBaseListAdapter();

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
	protected void onStop() {
		// Closes any running refresh or load-more indicator before the activity stops.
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

	public final static class CustomRequestCallBack extends
			RequestCallBack<String> {
		final ReconstructListActivity activity;
		/**
		 * Fixed when the request is made, so each reply is handled according to the kind of
		 * request that produced it.
		 */
		protected final boolean isRefresh;

		CustomRequestCallBack(
				ReconstructListActivity activity, boolean isRefresh) {
			this.activity = activity;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog is shown only while hasShowDialog is false.
			if (!activity.hasShowDialog)
				activity.showLoadingDlg("正在加载中");
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				activity.hideLoadingDlg();
				// The body is parsed before any view changes, so a reply that is not JSON leaves
				// the views as they were and skips onSuccessCallBack.
				JSONObject json = new JSONObject(responseInfo.result);
				// If the list is gone, the list and empty-view updates are skipped, but the
				// no-network view and the subclass callback are still handled.
				if (activity.listView != null) {

					activity.refreshListView();

					if (activity.listView != null) {
						activity.listView.setVisibility(View.VISIBLE);
					}
					if (activity.ll_no_data != null) {
						activity.ll_no_data.setVisibility(View.INVISIBLE);
					}
					// Code "0002" on a load-more turns off further loading; on a refresh it
					// replaces the list with the empty view.
					if (json.getString("code").equals("0002")) {
						if (!isRefresh)
							activity.listView.setHasMoreData(false);
						else {// 第一次进入找不到数据
							if (activity.ll_no_data != null) {
								activity.ll_no_data.setVisibility(View.VISIBLE);
							}
							activity.listView.setVisibility(View.INVISIBLE);
						}
					}
				}
				// Any parsed reply, including "0002", hides the no-network view.
				if (activity.ll_no_network != null) {
					activity.ll_no_network.setVisibility(View.INVISIBLE);
				}
				// The subclass receives every parsed body, "0002" included.
				activity.onSuccessCallBack(responseInfo.result, isRefresh);
			} catch (AppException e) {
				activity.listView.onRefreshFinish();
				// onError moves currentPage back and shows the exception's toast.
				activity.onError(e);
			} catch (JSONException e) {

				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Failure shows the no-network view; a failed load-more rolls currentPage back so the
			// next load-more asks for the same page again.
			if (!isRefresh)
				activity.onErrorCompleted();
			// The HttpException is wrapped as a network AppException so its toast can be shown on
			// activity.actvity.
			AppException.network(error).makeToast(activity.actvity);
			activity.refreshListView();
			activity.hideLoadingDlg();
			if (activity.ll_no_network != null) {
				activity.ll_no_network.setVisibility(View.VISIBLE);
			}
		}
	}

	/** Tapping the no-network view loads the list again from page 1. */
	static class NoNetworkClickListener implements View.OnClickListener {
		final ReconstructListActivity activity;

		NoNetworkClickListener(ReconstructListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadData(true);
		}
	}
}
