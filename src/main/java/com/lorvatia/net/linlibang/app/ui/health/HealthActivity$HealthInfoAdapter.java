package com.lorvatia.net.linlibang.app.ui.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvatia.net.linlibang.app.bean.HealthInfo;
import com.lorvatia.net.linlibang.app.view.HealthInfoView;

/**
 * Reads the activity's healthInfoList on every call, so replacing or mutating that list must be
 * followed by notifyDataSetChanged.
 */
public class HealthActivity$HealthInfoAdapter extends BaseAdapter {

	final HealthActivity activity;

	public HealthActivity$HealthInfoAdapter(HealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Assumes getData() and its list are non-null even before the first response.
		return activity.healthInfoList.getData().getList().size();
	}

	@Override
	public HealthInfo getItem(int position) {
		return activity.healthInfoList.getData().getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses recycled rows; convertView is only ever a HealthInfoView created here.
		if (convertView == null) {
			convertView = new HealthInfoView(activity);
		}
		((HealthInfoView) convertView).setBean(activity.healthInfoList.getData().getList().get(position), position, 0);
		return convertView;
	}

}
