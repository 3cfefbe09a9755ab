package com.lorvatia.net.linlibang.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.EstateServiceNineImageView;
import com.lidroid.xutils.view.annotation.ViewInject;

/** The views of one post row of PlazaFragmentAdapter. */
class PlazaViewHolder {
	final PlazaFragmentAdapter adapter;
	@ViewInject(R.id.liliquan_tiezi_item_avatar)
	ImageView avatar;
	@ViewInject(R.id.liliquan_tiezi_item_name)
	TextView nameText;
	@ViewInject(R.id.liliquan_tiezi_item_time)
	TextView timeText;
	@ViewInject(R.id.liliquan_tiezi_item_content)
	TextView contentText;
	@ViewInject(R.id.liliquan_tiezi_item_imgs)
	EstateServiceNineImageView imageGrid;
	@ViewInject(R.id.liliquan_tiezi_item_estate)
	TextView estateNameText;
	@ViewInject(R.id.liliquan_tiezi_item_del_tiezi)
	TextView replyButton;
	@ViewInject(R.id.liliquan_tiezi_item_support_tiezi)
	ImageView favourButton;
	@ViewInject(R.id.liliquan_tiezi_item_favour_count)
	TextView favourCountText;
	@ViewInject(R.id.liliquan_tiezi_item_read_count)
	TextView readCountText;

	PlazaViewHolder(PlazaFragmentAdapter adapter) {
		this.adapter = adapter;
	}
}
