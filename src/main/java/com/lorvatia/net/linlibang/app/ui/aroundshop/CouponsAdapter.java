package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.CommonAdapter;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;

import java.util.List;

/** Coupon rows: title, shop, how many were taken, and "领取" while the user may still take it. */
class CouponsAdapter extends CommonAdapter<Data> {
	private final ShopCouponsActivity activity;

	CouponsAdapter(ShopCouponsActivity activity, Context context, List<Data> datas, int layoutId) {
		super(context, datas, layoutId);
		this.activity = activity;
	}

	@Override
	public void convert(final ViewHolder holder, final Data item) {
		holder.setText(R.id.tv_coupon_title, item.getTitle());
		holder.setText(R.id.tv_coupon_shop, item.getName());
		holder.setText(R.id.tv_coupon_count, "已领" + item.getGet_count() + "张");
		TextView get = holder.getView(R.id.tv_coupon_get);
		boolean open = item.getRecv() != 1 && !"1".equals(item.getIs_expire());
		get.setText("1".equals(item.getIs_expire()) ? "已过期" : item.getRecv() == 1 ? "已领取" : "领取");
		get.setEnabled(open);
		get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				take(holder.getPosition(), item);
			}
		});
	}

	void take(int position, Data item) {
		activity.getCoupon(position, item);
	}
}
