/*
 * Abstract base for a fragment that loads a paged list with pull-down refresh and load-more, and
 * reports network state to a listener. onCreateView inflates the root view only once, rebinds its
 * views and adapter, detaches it from any old parent and then, by default, reloads page 1 through
 * init. loadData builds params from the subclass hooks and sends them with CustomRequestCallBack,
 * which ends the refresh animation, hides the loading dialog, toggles the list and no-data views
 * and hands the other responses to onSuccessCallBack. Errors go through onError, which steps
 * currentPage back and shows a toast.
 */
package com.lorvatia.net.linlibang.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public abstract class AroundshopListFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, OnRefreshListener {

	/**
	 * Kept across onCreateView calls so the fragment reuses the same view tree when its view is
	 * created again.
	 */
	protected View root;
	protected RefreshListView listView;
	protected BaseListAdapter adapter;

	protected RequestParams params;
	protected boolean pull_update = false;
	protected LinearLayout ll_no_data;

	/**
	 * 1-based page of the last request; loadData(true) sets 1, loadData(false) adds one, and
	 * onErrorCompleted takes one away.
	 */
	protected int currentPage;

	protected AroundshopListFragment.NetWorkListener networklistener;

	protected ProgressBar progressBar;

	protected String t_user_id = "";

	protected boolean isUpdate = false;

	/**
	 * Must be true, together with this fragment being the one on screen, for onStart to show the
	 * loading dialog.
	 */
	protected boolean fragmentDataChanged = false;// fragment数据改变状态

	/**
	 * 对应于手机屏幕上的Fragment位置
	 */
	protected String fragmentPostion = "0";

	/**
	 * 当前显示的Fragment位置（对应于手机屏幕上的位置）
	 */
	protected String currentFragmentPostion = "0";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// On later calls the old root is reused, but onViewReady still sets a new adapter on it.
		if (root == null) {
			root = View.inflate(getActivity(), getLayoutId(), null);

		}

		onViewReady(root);
		onListReady();

		// A reused root may still sit in the container of the previous view; removing it lets the
		// fragment manager attach it again without the child-already-has-a-parent error.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null) {
			parent.removeView(root);
		}

		init();

		return root;
	}

	protected int getLayoutId() {
		return R.layout.base_list_activity;
	}

	protected void onViewReady(View root) {

		listView = (RefreshListView) root.findViewById(R.id.listView_aroundshop_list);
		ll_no_data = (LinearLayout) root.findViewById(R.id.ll_no_data);
		adapter = getBaseListAdapter();
		listView.setAdapter(adapter);
		listView.setDivider(getResources()
				.getDrawable(android.R.color.transparent));
	}

	protected void init() {
		loadData(true);
	}

	protected Handler handler = new ListHandler(this);

	/** The list's handler on the main thread, kept with the fragment it serves. */
	static class ListHandler extends Handler {
		final AroundshopListFragment fragment;

		ListHandler(AroundshopListFragment fragment) {
			this.fragment = fragment;
		}
	}

	public void onListReady() {
		configUpdate();
	}

	public void configUpdate() {
		// Unlike in AroundShopListActivity, both gestures start enabled here.
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
	}

	public abstract BaseListAdapter getBaseListAdapter();

	protected abstract String onGetDataUrl();

	protected abstract void onGetRequestParms(RequestParams params);

	protected abstract void onSuccessCallBack(String json, boolean isRefresh)
			throws AppException;

	public void loadData(boolean isRefresh) {

		currentPage = isRefresh ? 1 : currentPage + 1;
		params = new RequestParams();
		onGetRequestParms(params);
		ac.httpUtils.send(POST, onGetDataUrl(), params,
				new AroundshopListFragment.CustomRequestCallBack(this, isRefresh));
	}

	/**
	 * Steps back for refreshes as well: a failed refresh takes page 1 to 0, and the next load-more
	 * then asks for page 1.
	 */
	protected void onErrorCompleted() {
		currentPage--;
	}

	/**
	 * Same page rollback as onError, but without a toast.
	 */
	protected void onNothing(String msg) {
		onErrorCompleted();

	}

	protected void onError(final AppException e) {
		onErrorCompleted();
		e.makeToast(getActivity());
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

	public void setNetWorkListener(AroundshopListFragment.NetWorkListener listener) {
		networklistener = listener;
	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
		// The callback reads this flag to skip the dialog and end the refresh animation.
		pull_update = true;
	}

	public String getCurrentFragmentPostion() {
		return currentFragmentPostion;
	}

	public void setCurrentFragmentPostion(String currentFragmentPostion) {
		this.currentFragmentPostion = currentFragmentPostion;
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
		pull_update = true;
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
	 * Receives the fragment's "type" argument on each response: networkIsAvailable on success,
	 * networkNotAvailable on failure.
	 */
	public interface NetWorkListener
	{

	    public abstract void networkIsAvailable(String type);

	    public abstract void networkNotAvailable(String type);
	}

	public final static class CustomRequestCallBack extends RequestCallBack<String>
	{

	        final AroundshopListFragment fragment;
	        protected final boolean isRefresh;

	        CustomRequestCallBack(AroundshopListFragment fragment, boolean isRefresh)
	        {
	            super();
	            this.fragment = fragment;
	            this.isRefresh = isRefresh;
	        }

	        @Override
	        public void onFailure(HttpException error, String msg)
	        {
	            if(fragment.pull_update)
	            {
	                fragment.listView.onRefreshFinish();
	                ((AroundshopListFragment) (fragment)).pull_update = false;
	            }
	            fragment.hideLoadingDlg();
	            // onError rolls the page back once, so the next load asks for the same page again.
	            fragment.onError(AppException.network(error));
	            if(fragment.networklistener != null)
	                fragment.networklistener.networkNotAvailable(fragment.getArguments().getString("type"));
	        }

	        @Override
	        public void onStart()
	        {
	            super.onStart();
	            // Shows the dialog only when this fragment's position matches the one on screen,
	            // the request was not a gesture, fragmentDataChanged is true and the fragment is
	            // still attached to an activity.
	            if(((AroundshopListFragment) (fragment)).fragmentPostion.equals(((AroundshopListFragment) (fragment)).currentFragmentPostion) && !((AroundshopListFragment) (fragment)).pull_update && ((AroundshopListFragment) (fragment)).fragmentDataChanged && fragment.getActivity() != null)
	                fragment.showLoadingDlg("\u6B63\u5728\u52A0\u8F7D\u4E2D");
	        }

	        @Override
	        public void onSuccess(ResponseInfo<String> responseInfo)
	        {
	            // Hidden before anything else, so no response path leaves the dialog open.
	            fragment.hideLoadingDlg();
	            if(fragment.pull_update)
	            {
	                fragment.listView.onRefreshFinish();
	                ((AroundshopListFragment) (fragment)).pull_update = false;
	            }
	            try
	            {
	                if(fragment.networklistener != null)
	                    fragment.networklistener.networkIsAvailable(fragment.getArguments().getString("type"));
	                if(fragment.listView != null)
	                    fragment.listView.setVisibility(0);
	                if(fragment.ll_no_data != null)
	                    fragment.ll_no_data.setVisibility(4);
	                JSONObject json = new JSONObject(responseInfo.result);
	                // Code "0002" ends here: a load-more marks no more data, a refresh shows the
	                // no-data view in place of the list, and onSuccessCallBack is not called,
	                // unlike in AroundShopListActivity.
	                if(json.getString("code").equals("0002"))
	                {
	                    if(!isRefresh)
	                    {
	                        fragment.listView.setHasMoreData(false);
	                    } else
	                    {
	                        fragment.listView.setVisibility(4);
	                        if(fragment.ll_no_data != null)
	                            fragment.ll_no_data.setVisibility(0);
	                    }
	                } else
	                {
	                    fragment.onSuccessCallBack(responseInfo.result, isRefresh);
	                }
	            }
	            catch(AppException e)
	            {
	                // AppException from onSuccessCallBack: onError steps the page back and shows
	                // the toast.
	                if(fragment.pull_update)
	                {
	                    fragment.listView.onRefreshFinish();
	                    ((AroundshopListFragment) (fragment)).pull_update = false;
	                }
	                fragment.onError(e);
	                fragment.hideLoadingDlg();
	            }
	            catch(JSONException e)
	            {
	                // A body that is not JSON is only printed and the page is kept: a load-more
	                // that moved to page 3 stays there, so the next load-more asks for 4.
	                e.printStackTrace();
	            }
	        }


	    }
}
