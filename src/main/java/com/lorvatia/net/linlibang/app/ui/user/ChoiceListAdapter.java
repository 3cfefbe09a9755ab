package com.lorvatia.net.linlibang.app.ui.user;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.bean.EstateBangdingList;
import com.lorvatia.net.linlibang.app.bean.EstateServiceType;

/** The choice panel's rows: the user's houses (type 1) or the question types (type 2); a tap chooses one. */
class ChoiceListAdapter extends BaseAdapter {
	private final WuYeFBTouSuFragment fragment;
	private final Object res;
	private final int type;
	private int selectedPosition;

	ChoiceListAdapter(WuYeFBTouSuFragment fragment, Object res, int type) {
		this.fragment = fragment;
		this.res = res;
		this.type = type;
	}

	void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return type == 1 ? ((EstateBangdingList) res).getSize() : ((EstateServiceType) res).getData().size();
	}

	@Override
	public Object getItem(int position) {
		return type == 1 ? ((EstateBangdingList) res).getItem(position) : ((EstateServiceType) res).getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The label the form shows for a row. */
	String label(int position) {
		if (type == 2) {
			return ((EstateServiceType.QuestionType) getItem(position)).getType();
		}
		EstateBangdingList.EstateBangding b = (EstateBangdingList.EstateBangding) getItem(position);
		return b.getVNAME() + "-" + b.getVBUILDINGNAME() + b.getVHCODE();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView v = (TextView) (convertView != null ? convertView
				: View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null));
		v.setText(label(position));
		v.setTextColor(position == selectedPosition ? Color.rgb(0x2E, 0x9B, 0x4E) : Color.DKGRAY);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fragment.choose(type, position, label(position));
			}
		});
		return v;
	}
}
