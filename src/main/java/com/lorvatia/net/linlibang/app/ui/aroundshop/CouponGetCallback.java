package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.app.Activity;
import android.content.Intent;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.bean.ShopCouponsList.Data;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Coupon/couponGet answered: the server's word shows; a taken coupon is marked and the lists reload. */
class CouponGetCallback extends RequestCallBack<String> {
	private final Activity activity;
	private final Data item;

	CouponGetCallback(Activity activity, Data item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Result result = Result.parse(responseInfo.result);
			AppContext.showToast(result.msg);
			if (result.isOK()) {
				item.setRecv(1);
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
