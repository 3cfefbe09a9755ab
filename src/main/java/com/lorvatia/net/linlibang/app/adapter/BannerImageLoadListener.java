package com.lorvatia.net.linlibang.app.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/** A loaded business banner keeps its picture's proportions across the row's width. */
class BannerImageLoadListener extends SimpleImageLoadingListener {
	private final BannerViewHolder holder;

	BannerImageLoadListener(LinlidaojiaBusinessBannerAdp adapter, BannerViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setImageBitmap(bitmap);
		}
	}
}
