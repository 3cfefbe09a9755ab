package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.EstateServiceResult.ProgressInformation;
import com.lorvatia.net.linlibang.app.utils.Func;

import java.util.List;

/** The handling steps of a report, each with its time. */
class ProgressAdapter extends BaseAdapter {
	private final Context context;
	private final List<ProgressInformation> steps;

	ProgressAdapter(Context context, List<ProgressInformation> steps) {
		this.context = context;
		this.steps = steps;
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public ProgressInformation getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(context, convertView, parent, getItem(position).getDetail(), Func.getTime(getItem(position).getProgress_time()));
	}

	/** A two-line row: what, and when. */
	static View row(Context context, View convertView, ViewGroup parent, String text, String time) {
		View v = convertView != null ? convertView : View.inflate(context, android.R.layout.simple_list_item_2, null);
		((TextView) v.findViewById(android.R.id.text1)).setText(text);
		((TextView) v.findViewById(android.R.id.text2)).setText(time);
		return v;
	}
}
