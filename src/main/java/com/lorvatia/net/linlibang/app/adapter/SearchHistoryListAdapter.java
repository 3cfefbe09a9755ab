/*
 * Shows search history strings followed by one extra row for clearing them. getCount adds that row
 * only when history exists: three entries give four rows, with positions 0 to 2 showing text and
 * position 3 the clear row, while an empty list gives no rows at all. getView inflates a new view
 * on every call and does not reuse convertView.
 */
package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

import java.util.ArrayList;

public class SearchHistoryListAdapter extends BaseAdapter{

	private ArrayList<String> list = new ArrayList<String>();
	private Context context;
	
	public SearchHistoryListAdapter(Context context){
		this.context = context;
	}
	
	public ArrayList<String> getList() {
		return list;
	}

	/**
	 * A null argument is ignored and the previous list stays.
	 */
	public void setList(ArrayList<String> list) {
		if(null != list)
			this.list = list;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() + 1 : 0;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(position == list.size()){
			convertView = View.inflate(context, R.layout.search_history_clear_item, null);
		}else{
			convertView = View.inflate(context, R.layout.search_history_list_item, null);
			TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			if(position != list.size())
				txtContent.setText(list.get(position));
		}
		return convertView;
	}
}
