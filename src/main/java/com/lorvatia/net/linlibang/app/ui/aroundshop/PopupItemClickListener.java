package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/** A filter's choice taken: the filter shows it and the coupons load again for it. */
class PopupItemClickListener implements AdapterView.OnItemClickListener {
	private final ShopCouponsListActivity activity;
	private final LinearLayout filter;

	PopupItemClickListener(ShopCouponsListActivity activity, LinearLayout filter) {
		this.activity = activity;
		this.filter = filter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = (String) parent.getItemAtPosition(position);
		if (filter == activity.areaLayout) {
			activity.areaFilterId = position;
			activity.estateId = activity.estates.get(position).getEstate_id();
			activity.areaText.setText(name);
		} else {
			activity.categoryFilterId = position;
			activity.categoryId = position == 0 ? "" : activity.categories.get(position - 1).getId();
			activity.categoryText.setText(name);
		}
		activity.dismissPopup();
		activity.loadData(true);
	}
}
