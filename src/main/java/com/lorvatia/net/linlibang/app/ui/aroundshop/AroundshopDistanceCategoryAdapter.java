package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.ArounShopCategory;
import com.lorvatia.net.linlibang.app.utils.Func;

/** The shop categories to filter by, the selected one marked. */
class AroundshopDistanceCategoryAdapter extends BaseAdapter {
	private final AroundshopDistanceActitivty activity;

	AroundshopDistanceCategoryAdapter(AroundshopDistanceActitivty activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.category == null ? 0 : activity.category.getData().getCategory().size();
	}

	@Override
	public ArounShopCategory.Data.CateGory getItem(int position) {
		return activity.category.getData().getCategory().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView == null ? new TextView(activity) : (TextView) convertView;
		int pad = Func.Dp2Px(activity, 10);
		text.setPadding(pad, pad, pad, pad);
		text.setGravity(Gravity.CENTER);
		text.setText(getItem(position).getName());
		boolean chosen = position == activity.selectedPosition;
		text.setBackgroundColor(chosen ? Color.rgb(0xE6, 0x4A, 0x19) : Color.rgb(0xEE, 0xEE, 0xEE));
		text.setTextColor(chosen ? Color.WHITE : Color.rgb(0x33, 0x33, 0x33));
		return text;
	}
}
