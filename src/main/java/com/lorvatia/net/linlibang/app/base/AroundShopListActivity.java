/*
 * Abstract base for a screen that loads one paged list from the server and shows it in a
 * RefreshListView. onCreate sets the layout, then onViewReady finds the views and asks the
 * subclass for the adapter, onListReady attaches it with the list hidden and gestures off, and
 * init requests page 1. loadData fills fresh request params through the subclass hooks and posts
 * them to onGetDataUrl; CustomRequestCallBack then drives the loading dialog and the list and
 * no-data views, rolls currentPage back on failure and passes the JSON to onSuccessCallBack.
 * currentPage, pull_update and showDialog are shared between the activity and the callback.
 */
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AroundShopListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, ListFragment.NetWorkListener,
		OnRefreshListener {

	protected RefreshListView listview;

	protected BaseListAdapter adapter;

	/**
	 * Marks the running request as started by a pull or load-more gesture; while true the callback
	 * skips the loading dialog and ends the list's refresh animation, then clears it.
	 */
	protected boolean pull_update = false;
	protected boolean has_more_data = true;

	protected LinearLayout ll_nouser;
	protected LinearLayout rootView;

	protected ProgressBar progressBar;

	/**
	 * 1-based page of the last request: loadData(true) resets it to 1, loadData(false) adds one,
	 * and a failed load-more steps back, so from page 3 a failing load-more goes to 4 and then
	 * back to 3.
	 */
	protected int currentPage;

	protected LinearLayout ll_no_network;
	protected LinearLayout ll_no_data;

	/**
	 * Declares its own topbar, hiding BaseActivity's field of that name; BaseActivity's
	 * loading-dialog timeout reads its own field, not this one.
	 */
	protected TopBarView topbar;

	/**
	 * Told "1" after each successful response and "2" after each failure; may stay null.
	 */
	ListFragment.NetWorkListener networkListener;

	/**
	 * Set false to keep the loading dialog from showing for requests not started by a gesture.
	 */
	protected boolean showDialog = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity's onCreate, with its onBaseViewReady and onLoadReady hooks, runs before
		// this class sets its content view.
		super.onCreate(savedInstanceState);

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
		// The list stays invisible until the first successful response, and both gestures start
		// disabled, so a subclass must turn them on if it wants them.
		listview.setVisibility(View.INVISIBLE);
		listview.isEnabledPullDownRefresh(false);
		listview.isEnabledLoadingMore(false);
	}

	protected abstract BaseListAdapter getBaseListAdapter();

	protected abstract String onGetDataUrl();

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract void onSuccessCallBack(String json, boolean isRefresh)
			throws AppException;

	protected void loadData(boolean isRefresh) {
		// Example: after pages 1 and 2, a load-more asks for 3, while a refresh asks for 1 again.
		currentPage = isRefresh ? 1 : currentPage + 1;

		// Replaces the inherited params field each time, so values from the previous request never
		// carry over.
		params = new RequestParams();
		onGetRequestParms(params);

		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new AroundShopListActivity.CustomRequestCallBack(this, isRefresh));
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
		pull_update = true;
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
		pull_update = true;
	}

	public void setNetWorkListener(ListFragment.NetWorkListener listener) {
		networkListener = listener;
	}

	@Override
	public void onStop() {
		// Ends any refresh animation still running before the screen stops.
		refreshListView();
		super.onStop();
	}

	public void refreshListView() {
		if (listview != null) {
			listview.onRefreshFinish();
		}
	}

	/**
	 * Carries the activity and whether the request was a refresh, since page handling differs for
	 * the two cases.
	 */
	public final static class CustomRequestCallBack extends RequestCallBack<String>
	{

	        final AroundShopListActivity activity;
	        protected final boolean isRefresh;

	        CustomRequestCallBack(AroundShopListActivity activity, boolean isRefresh)
	        {
	            super();
	            this.activity = activity;
	            this.isRefresh = isRefresh;
	        }

	        @Override
	        public void onFailure(HttpException error, String msg)
	        {
	            // On failure: toast, end the gesture state, hide the dialog, tell the listener
	            // "2", and for a load-more undo the page step; a failed refresh keeps page 1.
	            AppException.network(error).makeToast(activity);
	            if(activity.pull_update)
	            {
	                activity.listview.onRefreshFinish();
	                activity.pull_update = false;
	            }
	            activity.hideLoadingDlg();
	            if(activity.networkListener != null)
	                activity.networkListener.networkNotAvailable("2");
	            if(!isRefresh)
	                activity.currentPage = -1 + activity.currentPage;
	        }

	        @Override
	        public void onStart()
	        {
	            super.onStart();
	            // The dialog shows only for requests not started by a gesture, and only while
	            // showDialog is true.
	            if(!activity.pull_update && ((AroundShopListActivity) (activity)).showDialog)
	                activity.showLoadingDlg("\u6B63\u5728\u52A0\u8F7D\u4E2D");
	        }

	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo)
	        {
	            if(activity.pull_update)
	            {
	                activity.listview.onRefreshFinish();
	                ((AroundShopListActivity) (activity)).pull_update = false;
	            }
	            try
	            {
	                if(activity.networkListener != null)
	                    activity.networkListener.networkIsAvailable("1");
	                activity.hideLoadingDlg();
	                // 0 is View.VISIBLE and 4 is View.INVISIBLE: the list is shown and the no-data
	                // view hidden before the body is even parsed.
	                if(activity.listview != null)
	                    activity.listview.setVisibility(0);
	                if(activity.ll_no_data != null)
	                    activity.ll_no_data.setVisibility(4);
	                JSONObject jsonobject = new JSONObject(responseInfo.result);
	                // Code "0002": for a load-more the list is told there is no more data; for a
	                // refresh the no-data view replaces the list.
	                if(jsonobject.getString("code").equals("0002"))
	                {
	                    if(!isRefresh)
	                    {
	                        activity.listview.setHasMoreData(false);
	                    } else
	                    {
	                        if(activity.ll_no_data != null)
	                            activity.ll_no_data.setVisibility(0);
	                        activity.listview.setVisibility(4);
	                    }
	                }
	                // Reached for every parsed response, "0002" included. If it throws
	                // AppException, currentPage steps back by one even after a refresh, so page 1
	                // becomes 0 and the next load-more asks for 1 again; the dialog and refresh
	                // animation are also ended.
	                activity.onSuccessCallBack(responseInfo.result, isRefresh);
	            }
	            catch(AppException appexception)
	            {
	                ((AroundShopListActivity) (activity)).currentPage = -1 + ((AroundShopListActivity) (activity)).currentPage;
	                activity.hideLoadingDlg();
	                activity.listview.onRefreshFinish();
	            }
	            catch(JSONException jsonexception)
	            {
	                // A body that is not JSON or lacks code is only printed; the dialog is already
	                // hidden and the list already visible by then.
	                jsonexception.printStackTrace();
	            }
	            // The check at the top already cleared pull_update, so this runs only if
	            // onSuccessCallBack set it again.
	            if(activity.pull_update)
	            {
	                activity.listview.onRefreshFinish();
	                ((AroundShopListActivity) (activity)).pull_update = false;
	            }
	        }

	    }
}
