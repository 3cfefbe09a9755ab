package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.adapter.GetWaterAdp;
import com.lorvatia.net.linlibang.app.bean.ResidueDiveryList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of Deliver/residueDivery: the buckets and gifts still to deliver, one row per paid order;
 * with none left the no-data view shows in place of the list and its submit bar.
 */
class WaterOrderCallback extends RequestCallBack<String> {
	private final WaterOrderActivity activity;

	WaterOrderCallback(WaterOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			activity.residueList = ResidueDiveryList.parse(responseInfo.result);
			if (activity.residueList.isHasData() && activity.residueList.getSize() > 0) {
				activity.ll_no_data.setVisibility(View.GONE);
				activity.footerLayout.setVisibility(View.VISIBLE);
				activity.waterAdapter = new GetWaterAdp(activity, activity.residueList);
				activity.productList.setAdapter(activity.waterAdapter);
			} else {
				activity.ll_no_data.setVisibility(View.VISIBLE);
				activity.footerLayout.setVisibility(View.GONE);
			}
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(activity);
	}
}
