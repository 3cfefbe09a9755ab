package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;

import java.util.List;

/** A shop's picture (the first of its list) with its name across the bottom. */
public class AroundshopDetailBannerView extends FrameLayout {
	private final ImageView image;
	private final TextView name;

	public AroundshopDetailBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundColor(Color.rgb(0xB0, 0xBE, 0xC5));
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		name = new TextView(context);
		name.setTextColor(Color.WHITE);
		name.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
		name.setPadding(20, 10, 20, 10);
		addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setImageList(List<String> images, String shopName) {
		((AppContext) getContext().getApplicationContext()).imageLoader.displayImage(images.get(0), image);
		setName(shopName);
	}

	public void setName(String shopName) {
		name.setText(shopName);
	}
}
