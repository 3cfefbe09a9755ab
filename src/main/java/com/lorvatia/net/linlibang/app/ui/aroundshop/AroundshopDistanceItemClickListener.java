package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.view.View;
import android.widget.AdapterView;

/** A category chosen on the distance screen: it becomes the selected one. */
class AroundshopDistanceItemClickListener implements AdapterView.OnItemClickListener {
	private final AroundshopDistanceActitivty activity;

	AroundshopDistanceItemClickListener(AroundshopDistanceActitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.categoryAdapter.notifyDataSetChanged();
	}
}
