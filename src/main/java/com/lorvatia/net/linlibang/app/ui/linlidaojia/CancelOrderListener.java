package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;

/** The confirm dialog's OK: cancels the shown unpaid order. */
class CancelOrderListener implements View.OnClickListener {
	private final UpDoorOrderDetail activity;

	CancelOrderListener(UpDoorOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", activity.ac.userId);
		activity.postOrderAction(params, "Deliver/orderCancel");
	}
}
