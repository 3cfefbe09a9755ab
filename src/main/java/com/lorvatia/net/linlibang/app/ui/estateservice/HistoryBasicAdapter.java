package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvatia.net.linlibang.app.utils.Func;

/** A report that has no handling step yet: one row, submitted, with its time. */
class HistoryBasicAdapter extends BaseAdapter {
	private final EstateServiceHistoryActivity activity;

	HistoryBasicAdapter(EstateServiceHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.detail == null ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return activity.detail;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ProgressAdapter.row(activity, convertView, parent, "已提交，等待物业处理", Func.getTime(activity.detail.getData().getAddtime()));
	}
}
