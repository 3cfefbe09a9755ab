package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义请求数据的RequestCallBack。
 */
public final class ListFragment$CustomRequestCallBack extends RequestCallBack<String> {
	/**
	 * Holds the fragment for the whole request; the callback reads and writes its fields directly.
	 */
	final ListFragment fragment;
	protected final boolean isRefresh;

	/**
	 * 构造器
	 * 
	 * @param fragment
	 *            自定义的列表
	 * @param isRefresh
	 *            是否是刷新事件
	 */

	ListFragment$CustomRequestCallBack(ListFragment fragment, boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onStart() {
		super.onStart();
		fragment.showLoadingDlg("正在加载中");

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		// The dialog and refresh indicator are ended before the body is parsed, so they also end
		// when parsing fails.
		fragment.hideLoadingDlg();
		fragment.listView.onRefreshFinish();
		try {
			// Throws if the fragment has no arguments while a listener is set.
			if (fragment.networklistener != null
					&& !Func.isEmpty(fragment.getArguments().getString("type"))) {
				fragment.networklistener.networkIsAvailable(fragment
						.getArguments().getString("type"));
			}
			// Stops here when the fragment has been detached, because the views and the subclass
			// callback need an activity.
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
			// Code "0002" means no data: on load-more it stops paging, on refresh it shows the
			// empty view. The subclass is still called afterwards.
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
			fragment.onSuccessCallBack(responseInfo.result, isRefresh);

		} catch (AppException e) {
			fragment.hideLoadingDlg();
			fragment.listView.onRefreshFinish();
		} catch (JSONException e) {
			// A body that is not JSON, or has no "code", is only logged; the page number is not
			// rolled back.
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
		// Rolls back the page that was added in loadData, so the next load-more asks for it again.
		fragment.currentPage = fragment.currentPage - 1;
	}
}
