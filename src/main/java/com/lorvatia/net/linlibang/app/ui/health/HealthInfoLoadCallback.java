package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.HealthInfoList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Article/getHealthArticle: a refresh replaces the articles, a next page adds to them. */
class HealthInfoLoadCallback extends RequestCallBack<String> {
	private final HealthActivity activity;
	private final boolean isRefresh;

	HealthInfoLoadCallback(HealthActivity activity, boolean isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.progressBar.setVisibility(View.GONE);
		try {
			HealthInfoList list = HealthInfoList.parse(responseInfo.result);
			if (!list.isOK()) {
				activity.showMessage(list.msg);
				return;
			}
			activity.refreshListView.onPullDownRefreshComplete();
			activity.refreshListView.onPullUpRefreshComplete();
			if (isRefresh) {
				activity.healthInfoList.getData().getList().clear();
			}
			activity.healthInfoList.getData().getList().addAll(list.getData().getList());
			activity.infoAdapter.notifyDataSetChanged();
			activity.refreshListView.setHasMoreData(!list.getData().getCount().equals(activity.healthInfoList.getSize() + ""));
			if (activity.healthInfoList.getSize() == 0) {
				activity.showMessage("暂无资讯");
			}
		} catch (AppException e) {
			activity.showLoadError(e);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressBar.setVisibility(View.GONE);
		activity.showLoadError(AppException.network(error));
	}
}
