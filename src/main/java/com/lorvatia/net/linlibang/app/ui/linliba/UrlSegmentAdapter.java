package com.lorvatia.net.linlibang.app.ui.linliba;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/**
 * The post's words cut at its links: plain pieces as text, pieces marked "{url}" as a link that
 * opens in the app's web page.
 */
class UrlSegmentAdapter extends BaseAdapter {
	private final LinliBaTieziDetailActivity activity;
	private final String[] parts;

	UrlSegmentAdapter(LinliBaTieziDetailActivity activity, String[] parts) {
		this.activity = activity;
		this.parts = parts;
	}

	@Override
	public int getCount() {
		return parts.length;
	}

	@Override
	public String getItem(int position) {
		return parts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		final String part = parts[position];
		if (part.startsWith("{url}")) {
			final String url = part.substring(5);
			text.setText(url);
			text.setTextColor(Color.BLUE);
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					UIHelper.jumpTo(activity, WebViewActivity.class, bundle);
				}
			});
		} else {
			text.setText(part);
			text.setTextColor(Color.DKGRAY);
			text.setOnClickListener(null);
		}
		return text;
	}
}
