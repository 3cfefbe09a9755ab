package com.lorvatia.net.linlibang.app.ui.aroundshop;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.utils.Func;

/**
 * The choices of one filter: for the area filter the estates near the user, for the category
 * filter "全部" then the shop categories; the chosen one is marked.
 */
class CategoryPopupAdapter extends BaseAdapter {
	private final ShopCouponsListActivity activity;
	private final boolean area;

	CategoryPopupAdapter(ShopCouponsListActivity activity, View filter) {
		this.activity = activity;
		this.area = filter == activity.areaLayout;
	}

	@Override
	public int getCount() {
		if (area) {
			return activity.estates == null ? 0 : activity.estates.size();
		}
		return activity.categories == null ? 1 : activity.categories.size() + 1;
	}

	@Override
	public String getItem(int position) {
		if (area) {
			return activity.estates.get(position).getName();
		}
		return position == 0 ? "全部" : activity.categories.get(position - 1).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView == null ? new TextView(activity) : (TextView) convertView;
		int pad = Func.Dp2Px(activity, 12);
		text.setPadding(pad, pad, pad, pad);
		text.setBackgroundColor(Color.WHITE);
		text.setText(getItem(position));
		boolean chosen = position == (area ? activity.areaFilterId : activity.categoryFilterId);
		text.setTextColor(chosen ? Color.rgb(0xE6, 0x4A, 0x19) : Color.rgb(0x33, 0x33, 0x33));
		return text;
	}
}
