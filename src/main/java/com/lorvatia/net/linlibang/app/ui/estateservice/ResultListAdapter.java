package com.lorvatia.net.linlibang.app.ui.estateservice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvatia.net.linlibang.app.bean.EstateServiceResult;
import com.lorvatia.net.linlibang.app.utils.Func;

/** The submitted report: its number and time, then its handling steps. */
class ResultListAdapter extends BaseAdapter {
	private final Context context;
	private final EstateServiceResult result;

	ResultListAdapter(Context context, EstateServiceResult result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return 1 + result.getData().getProgress().size();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? result.getData() : result.getData().getProgress().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return ProgressAdapter.row(context, convertView, parent, "单号：" + result.getData().getRecord_id(), Func.getTime(result.getData().getAddtime()));
		}
		EstateServiceResult.ProgressInformation p = result.getData().getProgress().get(position - 1);
		return ProgressAdapter.row(context, convertView, parent, p.getDetail(), Func.getTime(p.getProgress_time()));
	}
}
