package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.UpDoorConfirmOrder;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Answer of Deliver/orderCommit: the new order's bill number goes to the pay dialog, which opens. */
class OrderCommitCallback extends RequestCallBack<String> {
	private final UpDoorOrderConfirm activity;

	OrderCommitCallback(UpDoorOrderConfirm activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoadingDlg();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoadingDlg();
		try {
			UpDoorConfirmOrder order = UpDoorConfirmOrder.parse(responseInfo.result);
			if (order.isOK()) {
				activity.confirmOrder = order;
				activity.bindPayOrderSn();
				activity.payDialog.show();
			} else {
				AppContext.showToast(order.msg);
			}
		} catch (AppException e) {
			e.makeToast(activity);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideLoadingDlg();
		AppException.network(error).makeToast(activity);
	}
}
