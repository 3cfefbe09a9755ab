package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.CommonAdapter;
import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** Around/ListCategory answered: the categories fill the grid; no answer shows the no-network tip. */
class CategoryListCallback extends RequestCallBack<String> {
	private final AroundshopCategoryChooseActivity activity;

	CategoryListCallback(AroundshopCategoryChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			ArounShopCategory category = ArounShopCategory.parse(responseInfo.result);
			if (!category.isOK()) {
				AppContext.showToast(category.msg);
				return;
			}
			activity.category = category;
			activity.categoryGrid.setAdapter(new CommonAdapter<ArounShopCategory.Data.CateGory>(activity,
					category.getData().getCategory(), R.layout.aroundshop_category_item) {
				@Override
				public void convert(ViewHolder holder, ArounShopCategory.Data.CateGory item) {
					holder.setText(R.id.tv_name, item.getName());
				}
			});
		} catch (AppException e) {
			AppContext.showToast("数据解析错误");
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.ll_no_network.setVisibility(View.VISIBLE);
	}
}
