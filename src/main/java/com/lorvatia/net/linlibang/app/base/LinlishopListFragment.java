/*
 * Fragment form of the paged list: subclasses supply the adapter, URL, request parameters and
 * response parsing, and this class sends POST requests and shows or hides the list and empty
 * views. onCreateView inflates the layout, binds views in onViewReady, enables pull-down refresh
 * and load-more through configUpdate, then init loads page 1. Each request works from currentPage
 * and last_id, both reset on refresh, and its CustomRequestCallBack reports through
 * onSuccessCallBack, onError and the optional NetWorkListener. onError rolls currentPage back
 * before showing the exception's toast.
 */
package com.lorvatia.net.linlibang.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

@SuppressLint("ValidFragment")
public abstract class LinlishopListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {

	/**
	 * Starts at 0; loadData(true) sets it to 1, each load-more adds one and each onError subtracts
	 * one.
	 */
	protected int currentPage;

	/**
	 * ListView 风格的 Adapter
	 * **/
	protected BaseListAdapter adapter;  

	protected RefreshListView listView;

	protected LinearLayout ll_no_data;
	
	protected LinlibaTopBarView linliquan_topbar;
	
	protected View root;

	/**
	 * Given the fragment's "type" argument after every successful or failed load.
	 */
	protected LinlishopListFragment.NetWorkListener networklistener;

	protected XButton btn_estepay_login;

	protected TextView tv_description;
	
	protected ProgressBar progressBar;

	protected TextView msg;

	protected ImageView iv;

	protected Button btn;

	private boolean hasShowDialog = false;

	protected String t_user_id = "";

	protected String position = "";

	protected int getLayoutId() {
		return R.layout.fragment_linlishop_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; onListReady and init come after onViewReady because they use
		// the list it binds.
		root = View.inflate(getActivity(), getLayoutId(), null);
		onViewReady(root);
		onListReady();
		init();
		return root;
	}
	
	protected void onViewReady(View root){
		ll_no_data = (LinearLayout)root.findViewById(R.id.ll_no_data_linlishop_list);
		msg = (TextView) root.findViewById(R.id.msg);
		iv = (ImageView) root.findViewById(R.id.imvw_ignoreLogo);
		btn = (Button) root.findViewById(R.id.btn);
		// Hands the empty-data layout to the application object through setmLLNoData.
		ac.setmLLNoData(ll_no_data);
		listView = (RefreshListView) root.findViewById(R.id.listview);
		tv_description = (TextView) root.findViewById(R.id.tv_description);
		adapter = getBaseListAdapter();
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);  		
		// A transparent divider hides the lines between rows.
		listView.setDivider(getResources().getDrawable(android.R.color.transparent));
	}
	
	protected void init() {
		loadData(true);
	}

	public void onListReady() {
			configUpdate();
	}
	
	/**
	 * Unlike the activity version, paging and pull-down refresh are enabled from the start.
	 */
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
	}

	/**
	 * Cursor kept across load-more requests and cleared on refresh; onGetRequestParms runs after
	 * it is updated.
	 */
	protected String last_id = "";
	protected RequestParams params;

	public void loadData(boolean stateIsRefresh) {

		// After pages 1 and 2 have loaded, a refresh sets currentPage to 1 and last_id to "",
		// while a load-more asks for page 3 with the current last_id.
		currentPage = stateIsRefresh ? 1 : (currentPage + 1);
		last_id = stateIsRefresh ? "":last_id;
		
		// Whatever Func.isEmpty treats as empty is stored as the empty string.
		if(Func.isEmpty(last_id)){
			last_id = "";
		}
		params = new RequestParams();
		onGetRequestParms(params);
		
		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new LinlishopListFragment.CustomRequestCallBack(this, stateIsRefresh));
		
		
		
	}
	
	

	protected abstract String onGetDataUrl();

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract void onSuccessCallBack(String response,
			boolean isRefresh) throws AppException;
	
	
	/**
	 * Rolls the page back for refreshes and load-mores alike: after a failed refresh currentPage
	 * becomes 0, so the next load-more requests page 1 again.
	 */
	protected void onErrorCompleted() {
		currentPage--;
	}
	
	protected void onError(AppException e){
		onErrorCompleted();
		e.makeToast(getActivity());
	}

	/**
	 * Only rolls currentPage back; the message is not shown.
	 */
	protected void onNothing(String msg) {
		onErrorCompleted();
		
	}
	
	public abstract BaseListAdapter getBaseListAdapter();
	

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

	public void setNetWorkListener(LinlishopListFragment.NetWorkListener networklistener) {
		this.networklistener = networklistener;
	}
	
	public void setTopBar(LinlibaTopBarView linliquan_topbar){
		this.linliquan_topbar = linliquan_topbar;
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
		if (listView != null) {
			listView.onRefreshFinish();
		}
	}

	/**
	 * Both methods receive the fragment's "type" argument as their message.
	 */
	public interface NetWorkListener{
		public void networkIsAvailable(String message);
		public void networkNotAvailable(String message);
	}

	public final static class CustomRequestCallBack extends RequestCallBack<String> {

		final LinlishopListFragment fragment;
		protected final boolean isRefresh;


		CustomRequestCallBack(LinlishopListFragment fragment,boolean isRefresh) {
			this.fragment = fragment;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onStart() {
		    super.onStart();
		    // Arguments may be absent or lack "position"; then no loading dialog is shown.
		    String position = fragment.getArguments() != null ? fragment.getArguments().getString("position") : null;
		    // Only the fragment whose "position" argument is exactly "0" shows a dialog; every
		    // other position loads without one.
		    if( "0".equals(position) ){
		    	fragment.showLoadingDlg("正在加载中");
		    }

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {	
			fragment.hideLoadingDlg();
			fragment.listView.onRefreshFinish();
			try {
				// The listener is notified of every successful load and receives the "type" argument.
				if(fragment.networklistener!=null){
					fragment.networklistener.networkIsAvailable(fragment.getArguments().getString("type"));
				}
				// Once the fragment is detached, the views are left untouched; the listener has
				// already been called by this point.
				if (fragment.getActivity() == null) {
					return;
				}
				if (fragment.listView != null) {
					fragment.listView.setVisibility(View.VISIBLE);
				}
				if(fragment.ll_no_data !=null){
					fragment.ll_no_data.setVisibility(View.INVISIBLE);
				}	
				JSONObject json = new JSONObject(responseInfo.result);
				// "0002" means no items: a refresh shows the empty view instead of the list and a
				// load-more turns paging off. In both cases currentPage is not rolled back and the
				// subclass is not called.
				if(json.getString("code").equals("0002")){
					if (!isRefresh) {
						fragment.listView.setHasMoreData(false);

					}else{
						if(fragment.ll_no_data !=null){
							fragment.ll_no_data.setVisibility(View.VISIBLE);
						}	
						fragment.listView.setVisibility(View.INVISIBLE);
					}
					return ;
				}else{
					fragment.onSuccessCallBack(responseInfo.result, isRefresh);
				}

			} catch (AppException e) {
				// onError rolls currentPage back and shows the toast; the dialog and refresh state
				// are then cleared again.
				fragment.onError(e);
				fragment.hideLoadingDlg();
				fragment.listView.onRefreshFinish();
			} catch (JSONException e) {
				// A response that cannot be parsed is only logged, and the list stays visible.
				e.printStackTrace();
			}
			if (fragment.getActivity() != null) {

			}

		}

		@Override
		public void onFailure(HttpException error, String msg) {
			fragment.listView.onRefreshFinish();
			fragment.hideLoadingDlg();
			// onError decrements currentPage, so each failure moves the page back by one.
			fragment.onError(AppException.network(error));
			// Notified only after the page has been rolled back and the toast shown.
			if(fragment.networklistener!=null){
				 	fragment.networklistener.networkNotAvailable(fragment.getArguments().getString("type"));
			}	

		}

	}
}
