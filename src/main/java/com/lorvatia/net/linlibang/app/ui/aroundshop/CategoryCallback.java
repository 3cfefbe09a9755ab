package com.lorvatia.net.linlibang.app.ui.aroundshop;

import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Around/ListCategory answered: the shop categories become the category filter's choices. */
class CategoryCallback extends RequestCallBack<String> {
	private final ShopCouponsListActivity activity;

	CategoryCallback(ShopCouponsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			ArounShopCategory category = ArounShopCategory.parse(responseInfo.result);
			if (category.isOK()) {
				activity.categories = category.getData().getCategory();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
