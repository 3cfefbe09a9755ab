package com.lorvatia.net.linlibang.app.ui.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Serves the views the activity built in advance, so its count must match the size of
 * activity.views.
 */
public class ImageViewer$ImageViewerAdapter extends PagerAdapter {
	final ImageViewer activity;

	public ImageViewer$ImageViewerAdapter(ImageViewer activity){
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Only detaches the view; it stays in activity.views for reuse when the page comes back.
		container.removeView(activity.views.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = activity.views.get(position);
		container.addView(view);
		return view;
	}

	
}
