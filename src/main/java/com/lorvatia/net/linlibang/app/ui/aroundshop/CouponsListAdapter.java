package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Context;

import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;

import java.util.List;

/** The coupons list's rows (see CouponsAdapter). */
class CouponsListAdapter extends CouponsAdapter {
	private final ShopCouponsListActivity activity;

	CouponsListAdapter(ShopCouponsListActivity activity, Context context, List<Data> datas, int layoutId) {
		super(null, context, datas, layoutId);
		this.activity = activity;
	}

	@Override
	void take(int position, Data item) {
		activity.getCoupon(position, item);
	}
}
