package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** A coupon row tapped: its detail opens (the list's header rows hold no coupon). */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private final Activity activity;

	CouponItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof Data) {
			Bundle bundle = new Bundle();
			bundle.putString("coupon_id", ((Data) item).getId());
			bundle.putString("is_expire", ((Data) item).getIs_expire());
			UIHelper.jumpTo(activity, AroundShopCouponDetail.class, bundle);
		}
	}
}
