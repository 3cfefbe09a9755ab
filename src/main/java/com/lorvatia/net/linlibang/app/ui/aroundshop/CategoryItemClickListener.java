package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvatia.net.linlibang.app.utils.UIHelper;

/** A category chosen: counted, then the shops' tabs open on it. */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final AroundshopCategoryChooseActivity activity;

	CategoryItemClickListener(AroundshopCategoryChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.submitCategoryClcik(activity.category.getData().getCategory().get(position).getId());
		Bundle bundle = new Bundle();
		bundle.putSerializable("category", activity.category);
		bundle.putSerializable("contact", activity.category.getData().getContact());
		bundle.putInt("position", position);
		UIHelper.jumpTo(activity, AroundShopActivity.class, bundle);
	}
}
