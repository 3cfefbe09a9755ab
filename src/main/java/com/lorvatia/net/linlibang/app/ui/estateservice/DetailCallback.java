package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.EstateHistoryDetail;
import com.lorvatia.net.linlibang.app.widget.RefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A report's detail: binds it with its handling steps and pictures; on failure the retry bar shows. */
class DetailCallback extends RequestCallBack<String> {
	private final EstateServiceHistoryActivity activity;

	DetailCallback(EstateServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoadingDlg();
		((RefreshListView) activity.findViewById(R.id.info_rListView)).onRefreshFinish();
		try {
			EstateHistoryDetail res = EstateHistoryDetail.parse(responseInfo.result);
			if (res.isOK()) {
				activity.detail = res;
				activity.progressAdapter = new ProgressAdapter(activity, res.getData().getProgress());
				activity.bindDetail();
				activity.image_show.config(activity.img_paths, true, true);
				activity.setDetailVisible(true);
				activity.scrollView.setVisibility(View.VISIBLE);
				return;
			}
			AppContext.showToast(res.msg);
		} catch (AppException e) {
			AppContext.showToast("数据解析失败");
		}
		activity.ll_no_network.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDlg();
		activity.ll_no_network.setVisibility(View.VISIBLE);
	}
}
