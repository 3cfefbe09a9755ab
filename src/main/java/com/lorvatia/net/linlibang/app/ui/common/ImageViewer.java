/*
 * Shows the ImageV entries passed in mBundle under "images" as swipeable, zoomable pages, starting
 * at "index". initViews builds one page view for each image up front and starts that image's load
 * at once, with a progress ring that its own listeners fill and hide. The adapter only adds and
 * removes those prebuilt views, so views and images must keep the same length and order. The
 * page-change listener keeps the "n/total" indicator in step.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.RoundProgressBar;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.polites.android.GestureImageView;

import java.util.ArrayList;
import com.lorvatia.net.linlibang.app.bean.Result;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageViewer extends BaseActivity{
	protected ArrayList<ImageViewer.ImageV> images = new ArrayList<ImageViewer.ImageV>();
    protected ArrayList<View> views = new ArrayList<View>();
    protected ViewPager pager;
    protected TextView indicator;
    protected ImageViewer.ImageViewerAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_viewer);
		initViews();
	}
	
	private void initViews(){
		// The list must be in the bundle, because images.size() is read right below.
		images = (ArrayList<ImageViewer.ImageV>) mBundle.getSerializable("images");
		adapter = new ImageViewer.ImageViewerAdapter(this);
		pager = (ViewPager) findViewById(R.id.vp_content);
		indicator = (TextView) findViewById(R.id.ac_count_text);
		indicator.setText("1/" + images.size());
		// A limit equal to the count keeps every page attached once it is created; all loads start
		// below anyway.
		pager.setOffscreenPageLimit(images.size());
		pager.setOnPageChangeListener(new ImageViewerPageChangeListener(this));
		pager.setAdapter(adapter);
		pager.setCurrentItem(mBundle.getInt("index", 0));
		// views is filled after the adapter is set, and instantiateItem reads views by position,
		// so it must hold one view per image, in the same order, before the pager lays out its
		// pages.
		for(int i = 0 ; i < images.size() ; i++){
			//获取到图片的地址，设置到图片显示控件上
			View view = View.inflate(this, R.layout.vp_image_viewer_item, null);
			final GestureImageView image = (GestureImageView)view.findViewById(R.id.iv_single_image_viewer);
			final RoundProgressBar progress = (RoundProgressBar) view.findViewById(R.id.single_image_progress_text);
			image.setOnClickListener(UIHelper.finish(this));
			// Each page gets its own listener pair: the loading listener puts the bitmap into this
			// page's image and hides its ring, and the progress listener fills the ring. ImageSize
			// asks for a picture sized for about 400 by 400.
			ac.imageLoader.loadImage(images.get(i).getUrl(), new ImageSize(400, 400), ac.options,new ImageViewerLoadingListener(this,progress, image), new ImageViewerProgressListener(this,progress));
			views.add(view);
		}
	}

	/**
	 * Only url is read in this file; localPath is carried along with it.
	 */
	public static class ImageV extends Result{
		private String url;
		private String localPath;
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getLocalPath() {
			return localPath;
		}
		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}
	}

	public static class ImageViewerAdapter extends PagerAdapter {
		final ImageViewer activity;

		public ImageViewerAdapter(ImageViewer activity){
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so the check is identity.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// The view is only detached; it stays in views, so instantiateItem can add it back.
			container.removeView(activity.views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = activity.views.get(position);
			container.addView(view);
			return view;
		}


	}

	/** The indicator follows the page shown ("2/5"). */
	static class ImageViewerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
		final ImageViewer activity;

		ImageViewerPageChangeListener(ImageViewer activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			activity.indicator.setText((position + 1) + "/" + activity.images.size());
		}
	}

	/** A page's picture is shown once loaded, and its progress ring goes. */
	static class ImageViewerLoadingListener extends SimpleImageLoadingListener {
		final ImageViewer activity;
		final RoundProgressBar progress;
		final GestureImageView image;

		ImageViewerLoadingListener(ImageViewer activity, RoundProgressBar progress, GestureImageView image) {
			this.activity = activity;
			this.progress = progress;
			this.image = image;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Only completion is handled, so after a failure the ring stays visible.
			image.setImageBitmap(loadedImage);
			progress.setVisibility(View.GONE);
		}
	}

	/** The ring shows how much of the picture has come. */
	static class ImageViewerProgressListener implements ImageLoadingProgressListener {
		final ImageViewer activity;
		final RoundProgressBar progress;

		ImageViewerProgressListener(ImageViewer activity, RoundProgressBar progress) {
			this.activity = activity;
			this.progress = progress;
		}

		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			if (total > 0) {
				// The percent is an integer: 512 of 2048 gives 51200 / 2048 = 25. An unknown or
				// zero total is skipped, which also avoids dividing by zero.
				progress.setProgress(current * 100 / total);
			}
		}
	}
}
