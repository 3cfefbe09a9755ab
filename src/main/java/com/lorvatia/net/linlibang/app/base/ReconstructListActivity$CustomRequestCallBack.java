package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReconstructListActivity$CustomRequestCallBack extends
		RequestCallBack<String> {
	final ReconstructListActivity activity;
	protected final boolean isRefresh;

	ReconstructListActivity$CustomRequestCallBack(
			ReconstructListActivity activity, boolean isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is skipped when one is already showing.
		if (!activity.hasShowDialog)
			activity.showLoadingDlg("正在加载中");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			activity.hideLoadingDlg();
			// Parsing happens before the views are touched, so a body that is not JSON leaves the
			// visibility unchanged.
			JSONObject json = new JSONObject(responseInfo.result);
			if (activity.listView != null) {

				activity.refreshListView();

				if (activity.listView != null) {
					activity.listView.setVisibility(View.VISIBLE);
				}
				if (activity.ll_no_data != null) {
					activity.ll_no_data.setVisibility(View.INVISIBLE);
				}
				// Code "0002" means no data: on load-more it stops paging, on refresh it shows the
				// empty view. The subclass is still called afterwards.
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
			// A response of any kind hides the no-network view.
			if (activity.ll_no_network != null) {
				activity.ll_no_network.setVisibility(View.INVISIBLE);
			}
			activity.onSuccessCallBack(responseInfo.result, isRefresh);
		} catch (AppException e) {
			activity.listView.onRefreshFinish();
			// onError rolls back currentPage and shows a toast.
			activity.onError(e);
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Failure shows the no-network view, but currentPage is not rolled back, so the next
		// load-more skips a page.
		AppException.network(error).makeToast(activity.actvity);
		activity.refreshListView();
		activity.hideLoadingDlg();
		if (activity.ll_no_network != null) {
			activity.ll_no_network.setVisibility(View.VISIBLE);
		}
	}
}
