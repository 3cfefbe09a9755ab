package com.lorvatia.net.linlibang.app.adapter;

import android.widget.ImageView;

/** A business banner row's picture. */
class BannerViewHolder {
	final LinlidaojiaBusinessBannerAdp adapter;
	ImageView imageView;

	BannerViewHolder(LinlidaojiaBusinessBannerAdp adapter) {
		this.adapter = adapter;
	}
}
