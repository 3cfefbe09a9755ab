package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.Result;

import java.util.ArrayList;

/** A post's pictures in a row: one thumbnail each, the originals kept for a closer look. */
public class EstateServiceNineImageView extends LinearLayout {
	private boolean show_img;
	private Result res;
	private ArrayList<String> imgs_original = new ArrayList<String>();

	public EstateServiceNineImageView(Context context) {
		super(context);
	}

	public EstateServiceNineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShow_img(boolean show_img) {
		this.show_img = show_img;
	}

	public void setRes(Result res) {
		this.res = res;
	}

	public void setImgs_original(ArrayList<String> imgs_original) {
		this.imgs_original = imgs_original;
	}

	/** Shows one square thumbnail for each address. */
	public void config(ArrayList<String> thumbnails, boolean square, boolean clickable) {
		removeAllViews();
		int size = (int) (80 * getResources().getDisplayMetrics().density);
		AppContext ac = (AppContext) getContext().getApplicationContext();
		for (String url : thumbnails) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = size / 10;
			addView(image, lp);
			ac.imageLoader.displayImage(url, image);
		}
	}
}
