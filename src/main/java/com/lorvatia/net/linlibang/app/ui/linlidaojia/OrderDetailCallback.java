package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.UpDoorOrderDetailList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of Deliver/orderInfo: the order is shown; an empty answer shows the
 * no-data view, a failed request the no-network view.
 */
class OrderDetailCallback extends RequestCallBack<String> {
	private final UpDoorOrderDetail activity;

	OrderDetailCallback(UpDoorOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			UpDoorOrderDetailList list = UpDoorOrderDetailList.parse(responseInfo.result);
			if (list.isHasData() && list.getSize() > 0) {
				activity.orderList = list;
				activity.bindOrderDetail();
			} else {
				activity.ll_no_data.setVisibility(View.VISIBLE);
				AppContext.showToast(list.msg);
			}
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.ll_no_network.setVisibility(View.VISIBLE);
	}
}
