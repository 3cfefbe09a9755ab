package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.content.Intent;
import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** The coupon detail's take answered: a taken coupon shows "已领取" and one more taken. */
class CouponDetailGetCallback extends RequestCallBack<String> {
	private final AroundShopCouponDetail activity;

	CouponDetailGetCallback(AroundShopCouponDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = Result.parse(responseInfo.result);
			AppContext.showToast(result.msg);
			if (result.isOK()) {
				activity.getCount++;
				activity.getCountView.setText(String.valueOf(activity.getCount));
				activity.getButton.setVisibility(View.GONE);
				activity.statusView.setVisibility(View.VISIBLE);
				activity.statusView.setText("已领取");
				activity.sendBroadcast(new Intent(ShopCouponsListActivity.COUPONS_GET_ACTION));
			}
		} catch (AppException e) {
			AppContext.showToast("数据解析错误");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppContext.showToast("网络不给力");
	}
}
