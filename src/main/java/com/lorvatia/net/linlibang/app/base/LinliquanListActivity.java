/*
 * Drives a paged list screen: subclasses name the URL, fill the request parameters and parse each
 * response, while this class sends POST requests and switches between the list, empty and
 * no-network views. onCreate sets the layout, binds views in onViewReady, hides the list and
 * disables pull-down and load-more in onListReady, then init requests page 1. Each request gets a
 * CustomRequestCallBack bound to this activity and to its refresh flag, and the callback writes
 * back views, currentPage and hasShowDialog. The list stays invisible until a successful response.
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
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LinliquanListActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener, OnRefreshListener{

	/**
	 * Page of the last request: 1 after a refresh, one higher after each load-more, one lower
	 * again after a failed load-more.
	 */
	public int currentPage;
	
	/**
	 * ListView 风格的 Adapter
	 * **/
	protected BaseListAdapter adapter;

	public RefreshListView listview;
	
	public LinlibaTopBarView linlitopbar;
	
	protected String history = "";
	
	protected LinearLayout rootView;
	
	protected LinearLayout ll_nouser;
	
	protected View view_estatepay;
	
	protected TopBarView topbar;
	
	protected ProgressBar progressBar;

	protected boolean has_more_data = true;

	public LinearLayout ll_no_network;
	
	/**
	 * Stays false until the first response or failure, so the loading dialog appears only for the
	 * first request.
	 */
	public boolean hasShowDialog = false;
	/**
	 * Optional; when set it receives "1" after each successful response and "2" after each
	 * failure.
	 */
	ListFragment.NetWorkListener networkListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before onViewReady looks up views.
		setContentView(getLayoutId());
		if(mBundle != null) {
		}
		onViewReady();
		onListReady();
		init();
	}

	protected int getLayoutId(){
		return R.layout.fragment_linlishop_list;
	}
	protected void onViewReady() {
		linlitopbar = (LinlibaTopBarView)findViewById(R.id.linposted_topbar);
		listview = (RefreshListView)findViewById(R.id.listview);
		adapter = getBaseListAdapter();
		listview.setAdapter(adapter);
		ll_no_data = (LinearLayout)findViewById(R.id.ll_no_data);
		ll_no_network = (LinearLayout)findViewById(R.id.ll_no_network);
		// The no-network view acts as a retry control: tapping it reloads page 1 through onClick.
		ll_no_network.setOnClickListener(this);
		ViewUtils.inject(this);
	}
	protected abstract BaseListAdapter getBaseListAdapter();

	protected void init() {
		loadData(true);
	}

	protected void onListReady() {
		
			listview.setAdapter(adapter);
			// Kept hidden until a successful response; pull-down and paging stay off unless a
			// subclass turns them on after this runs.
			listview.setVisibility(View.INVISIBLE);
			listview.setOnRefreshListener(this);
			listview.isEnabledPullDownRefresh(false);
			listview.isEnabledLoadingMore(false);
	}

	public void loadData(boolean stateIsRefresh){
		// With currentPage at 3, a load-more requests page 4 and a refresh resets it to 1;
		// onGetRequestParms runs after the change, so it sees the new page.
		currentPage = stateIsRefresh ? 1
				: (currentPage + 1);
		params = new RequestParams();
		onGetRequestParms(params);
		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new LinliquanListActivity.CustomRequestCallBack(this, stateIsRefresh));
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
			ListFragment.NetWorkListener networklistener) {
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

	/**
	 * Carries one response back into the activity that sent it, together with whether that request
	 * was a refresh.
	 */
	public final static class CustomRequestCallBack extends RequestCallBack<String> {

		final LinliquanListActivity activity;
		protected final boolean isRefresh;

		CustomRequestCallBack(LinliquanListActivity activity,boolean isRefresh) {
			this.activity = activity;
			this.isRefresh = isRefresh;
		}

		@Override
		public void onStart() {
		    super.onStart();
		    if(!this.activity.hasShowDialog){
		    	this.activity.showLoadingDlg("正在加载中");
		    };

		}

	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {
	    	if(this.activity.ll_no_network!=null){
	    		this.activity.ll_no_network.setVisibility(View.INVISIBLE);
	    	}
	    	// Set before parsing, so even an unparseable response suppresses the dialog for later
	    	// loads.
	    	this.activity.hasShowDialog = true;
			this.activity.listview.onRefreshFinish();
			try {
				if(this.activity.networkListener!=null){
					this.activity.networkListener.networkIsAvailable("1");
				}	
				this.activity.hideLoadingDlg();
				if (this.activity.listview != null) {
					this.activity.listview.setVisibility(View.VISIBLE);
				}
				if(this.activity.ll_no_data !=null){
					this.activity.ll_no_data.setVisibility(View.INVISIBLE);
				}	
				JSONObject json = new JSONObject(responseInfo.result);
				// "0002" means no items: on refresh the empty view replaces the list, on load-more
				// paging is switched off and currentPage keeps the page just requested.
				if(json.getString("code").equals("0002")){
					if (!isRefresh) {
						this.activity.listview.setHasMoreData(false);

					}else{
						if(this.activity.ll_no_data !=null){
							this.activity.ll_no_data.setVisibility(View.VISIBLE);
						}	
						this.activity.listview.setVisibility(View.INVISIBLE);
					}
				}else{
					// Any other code is handed to the subclass to parse; an AppException from it ends the
					// refresh animation, rolls a load-more's page back and shows its message.
					this.activity.onSuccessCallBack(responseInfo.result, isRefresh);
				}


			} catch (AppException e) {
				this.activity.listview.onRefreshFinish();
				if (!isRefresh) {
					this.activity.currentPage--;
				}
				e.makeToast(this.activity);
			} catch (JSONException e) {
				// A response that is not JSON or lacks "code" is only logged; the list stays
				// visible and the subclass is not called.
				e.printStackTrace();
			}
	    }


	    @Override
		public void onFailure(HttpException error, String msg) {
	    	if(this.activity.ll_no_network!=null){
	    		this.activity.ll_no_network.setVisibility(View.VISIBLE);
	    	}
	    	this.activity.hasShowDialog = true;
			this.activity.listview.onRefreshFinish();
			this.activity.hideLoadingDlg();
			if(this.activity.networkListener!=null){
				 	this.activity.networkListener.networkNotAvailable("2");
			}	
			if (!isRefresh) {
				this.activity.currentPage--;
			}
		}
	}
}
