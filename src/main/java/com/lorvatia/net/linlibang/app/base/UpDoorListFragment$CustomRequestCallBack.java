package com.lorvatia.net.linlibang.app.base;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpDoorListFragment$CustomRequestCallBack extends
		RequestCallBack<String> {

	final UpDoorListFragment fragment;
	protected final boolean isRefresh;

	UpDoorListFragment$CustomRequestCallBack(UpDoorListFragment fragment,
			boolean isRefresh) {
		this.fragment = fragment;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the fragment whose "position" argument is "0" shows the loading dialog; others load
		// without one.
		if (fragment.getArguments() != null
				&& "0".equals(fragment.getArguments().getString("position"))) {
			fragment.showLoadingDlg("正在加载中");
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		fragment.hideLoadingDlg();
		fragment.listView.onRefreshFinish();
		try {
			// 使 catch (AppException) 可以通过编译
			if (false)
				throw AppException.network(null);
			// The listener is called only when "type" is empty, the opposite of ListFragment, so
			// it gets an empty or null title.
			if (fragment.networklistener != null
					&& Func.isEmpty(fragment.getArguments().getString("type"))) {
				fragment.networklistener.networkIsAvailable(fragment
						.getArguments().getString("type"));
			}
			// Stops here when the fragment has been detached, before any views are touched.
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
			// Unlike the other callbacks, the subclass is not called when the code is "0002".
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
			// A body that is not JSON is only logged; the page is not rolled back.
			e.printStackTrace();
		}
		if (fragment.getActivity() == null) {

			return;
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.listView.onRefreshFinish();
		// onError already rolls back currentPage, and the line below rolls it back again, so one
		// failure lowers it by two.
		fragment.onError(AppException.network(error));
		if (fragment.networklistener != null) {
			fragment.networklistener.networkNotAvailable(fragment.getArguments()
					.getString("type"));
		}
		fragment.currentPage = fragment.currentPage - 1;
	}
}
