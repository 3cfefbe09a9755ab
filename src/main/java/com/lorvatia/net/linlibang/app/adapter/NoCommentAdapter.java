package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** Stands in for a post's comments while it has none: one row that says so. */
public class NoCommentAdapter extends BaseAdapter {
	private final Context context;

	public NoCommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 60, 0, 60);
		text.setText("还没有评论，快来抢沙发吧");
		return text;
	}
}
