package com.lorvatia.net.linlibang.app.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;

import java.util.List;

/** The forum banner's pictures, going round without end when there are two or more. */
class LinliquanBannerPagerAdapter extends PagerAdapter {
	private final LinliquanBannerView view;
	private final List<ImageView> images;
	private final List<LinliquanTieZiList.Data.BannerList> banners;

	LinliquanBannerPagerAdapter(LinliquanBannerView view, List<ImageView> images, List<LinliquanTieZiList.Data.BannerList> banners) {
		this.view = view;
		this.images = images;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return images.size() > 1 ? Integer.MAX_VALUE : images.size();
	}

	@Override
	public boolean isViewFromObject(View v, Object object) {
		return v == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int i = position % images.size();
		ImageView image = images.get(i);
		if (image.getParent() != null)
			((ViewGroup) image.getParent()).removeView(image);
		view.ac.imageLoader.displayImage(banners.get(i).getImg(), image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With two pictures the pages on both sides share one view; instantiateItem moves it.
		if (images.size() > 2)
			container.removeView((View) object);
	}
}
