package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lorvatia.net.linlibang.app.bean.ReconstructEstateList;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Estate/GetEstate answered: the estates near the user become the area filter's choices. */
class EstateCallback extends RequestCallBack<String> {
	private final ShopCouponsListActivity activity;

	EstateCallback(ShopCouponsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			ReconstructEstateList list = ReconstructEstateList.parse(responseInfo.result);
			if (list.isOK()) {
				activity.estates = list.getData().getEstates();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
