/*
 * Base for fragments that show a paged, pull-to-refresh list fed by POST requests. onCreateView
 * inflates the layout, then onViewReady finds the progress bar and pull list, onListReady adds the
 * EmptyView footer and the subclass's adapter, and init starts the first load; onListReady needs
 * the emptyView and plv set just before it. loadData moves currentPage, lets the subclass give
 * parameters and URL, and sends through ac.httpUtils with a CustomRequestCallBack that routes the
 * answer to onSuccessCallBack or to the error path. That path stops both refresh spinners and puts
 * currentPage back.
 */
package com.lorvatia.net.linlibang.app.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.EmptyView;
import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshBase;

import com.lorvatia.net.linlibang.app.widget.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 列表Fragment基类
 * 
 */
@SuppressLint("ValidFragment")
public abstract class BaseListFragment extends BaseFragment implements
		View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	protected View root;// 根视图
	protected ProgressBar progressBar;// 加载进度条
	public PullToRefreshListView plv;// 刷新列表
	public ListView listView;// 列表对象
	protected EmptyView emptyView;
	protected BaseListAdapter adapter; // 适配器
	protected RequestParams params;// 请求参数

	/**
	 * Page the latest request asked for: 1 after a refresh, plus one for each load-more.
	 */
	protected int currentPage;// 当前页数据所在页
	/**
	 * Page count saved by a refresh so a failed refresh can restore it; -1 while the latest
	 * request is a load-more.
	 */
	private int pageBeforeRefresh = -1;
	/** 非默认中间布局 **/
	protected int getLayoutId() {
		return R.layout.list_commonlist;
	}

	/**
	 * 初始化View视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds root to the container itself.
		root = inflater.inflate(getLayoutId(), container, false);
		onViewReady(root);
		onListReady();
		init();
		return root;
	}

	/**
	 * 初始化视图控件
	 */
	protected void onViewReady(View view) {
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		plv = (PullToRefreshListView) view
				.findViewById(R.id.list_view_list_commonlist);
		plv.setScrollLoadEnabled(true);
		plv.setOnRefreshListener(this);

		// Created here, but configured and added as a footer only in onListReady.
		emptyView = new EmptyView(getActivity());
	}

	protected void init() {
		// The first load is a refresh, so it asks for page 1.
		loadData(true);
	}

	protected void loadData(boolean isRefresh) {
		/** 刷新类型是否是刷新 **/
		
		if (isRefresh) {
			// With pages 1 to 3 shown, a refresh saves 3 here and sets currentPage to 1.
			pageBeforeRefresh = currentPage;
			currentPage = 1;
		} else {
			// Clearing the saved page makes onErrorCompleted step back by one instead.
			pageBeforeRefresh = -1;
			currentPage++;
		}
		// A new RequestParams per request keeps parameters of an earlier page from carrying over.
		params = new RequestParams();
		onGetRequestParms(params);// 让子类去提供params
		// Each request gets its own callback holding isRefresh, so its answer is handled as
		// refresh or load-more even if another request was sent meanwhile.
		ac.httpUtils.send(HttpMethod.POST, onGetDataUrl(), params,
				new BaseListFragment.CustomRequestCallBack(this, isRefresh));// 子类还提供url
	}

	/**
	 * 具体的布局数据请求地址
	 * 
	 * @return url
	 */
	protected abstract String onGetDataUrl();

	protected abstract void onGetRequestParms(RequestParams params);

	/**
	 * Receives the raw response body; throwing AppException sends the error to onError.
	 */
	protected abstract void onSuccessCallBack(String result, boolean isRefresh)
			throws AppException;

	protected void onListReady() {
		emptyView.config(this);
		listView = plv.getRefreshableView();
		// The footer is added before setAdapter, which older Android ListViews require.
		listView.addFooterView(emptyView);
		// The adapter is built after listView exists, so the subclass can pass the list into it.
		adapter = getBaseListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * 获取列表适配器（ListAdapter）<br>
	 * eg: SquareListAdapter adapter = SquareListAdapter(listView,
	 * getActivity(), list, CardSquareListItemView.class); <br>
	 * listView 列表的listView对象 <br>
	 * getActivity() 上下文 fragment一般需要activity<br>
	 * list 适配器中持有的数据封装对象<br>
	 * CardSquareListItemView.class 需要加载的类型<br>
	 *
	 * @return 适配器
	 */
	protected abstract BaseListAdapter getBaseListAdapter();

	/**
	 * 请求出错后经行<br>
	 * plv.onPullDownRefreshComplete();<br>
	 * plv.onPullUpRefreshComplete();<br>
	 * curpage--;<br>
	 */
	protected void onErrorCompleted() {
		plv.onPullDownRefreshComplete();
		plv.onPullUpRefreshComplete();
		// Undoes the increment from loadData, so a failed load of page 3 leaves currentPage at 2.
		// A failed refresh restores the page count of the rows still shown.
		currentPage = pageBeforeRefresh >= 0 ? pageBeforeRefresh : currentPage - 1;
	}

	/**
	 * 出错的时候经过的
	 * 
	 * @param e
	 */
	protected void onError(AppException e) {
		// Paging is rolled back before the error is shown in the footer and as a toast.
		onErrorCompleted();
		emptyView.showError(e.getMessage(getActivity()));
		e.makeToast(getActivity());
	}

	/**
	 * An empty answer counts as a failure for paging: currentPage is rolled back and msg goes into
	 * the footer.
	 */
	protected void onNothing(String msg) {
		onErrorCompleted();
		emptyView.showMsg(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notification_bar_loading_view:
			// Tapping the notification_bar_loading_view starts a pull-down refresh from code.
			plv.doPullRefreshing(false, 500);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listView.getCount() <= 2) {
			return;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false leaves long presses unconsumed.
		return false;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadData(false);
	}

	/**
	 * Static, with the fragment held in a field; it checks getActivity() before any step that
	 * needs a host.
	 */
	public final static class CustomRequestCallBack extends RequestCallBack<String> {

	    final BaseListFragment fragment;
	    protected final boolean isRefresh;

	    CustomRequestCallBack(BaseListFragment fragment, boolean isRefresh) {
	        this.fragment = fragment;
	        this.isRefresh = isRefresh;
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {

	        // The spinners stop even when the fragment has been detached.
	        fragment.progressBar.setVisibility(View.GONE);
	        fragment.plv.onPullDownRefreshComplete();
	        fragment.plv.onPullUpRefreshComplete();

	        // A detached fragment skips the subclass and the footer, as getActivity() is null
	        // then.
	        if (fragment.getActivity() != null) {

	            try {

	                // Clears an earlier error or message in the footer before the new data is
	                // handled.
	                fragment.emptyView.showMsg("");

	                fragment.onSuccessCallBack(responseInfo.result, isRefresh);
	            } catch (AppException e) {
	                // A parse failure goes the same way as a network error: rollback, footer
	                // message and toast.
	                fragment.onError(e);
	            }

	        }

	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {

	        fragment.progressBar.setVisibility(View.GONE);
	        if (fragment.getActivity() != null) {
	            fragment.onError(AppException.network(error));
	        } else {
	            // When detached, only paging and spinners are reset, with no message or toast.
	            fragment.onErrorCompleted();
	        }
	    }
	}
}
