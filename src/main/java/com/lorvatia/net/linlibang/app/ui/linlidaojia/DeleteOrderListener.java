package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;

/** The confirm dialog's OK: deletes the shown finished order. */
class DeleteOrderListener implements View.OnClickListener {
	private final UpDoorOrderDetail activity;

	DeleteOrderListener(UpDoorOrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", activity.ac.userId);
		activity.postOrderAction(params, "Deliver/orderDel");
	}
}
