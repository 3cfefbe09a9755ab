/*
 * Shows the shop banners in a pager that wraps around, with one dot per banner, and moves to the
 * next banner every 5 seconds. setImageList copies the banners in and calls startAutoPlay. That
 * rebuilds the images and dots through setupPager and posts AutoScrollTask on a BannerHandler. The
 * adapter maps any pager position onto the image and banner lists by remainder, and onPageSelected
 * moves the lit dot the same way. Clicking an image opens that banner's goods or web page, and
 * detaching the view removes the pending task.
 */
package com.lorvatia.net.linlibang.app.view;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.ui.linlishop.GoodsDetailActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.os.Handler;
import android.os.Bundle;
import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.ShopBannerList.ShopBanner;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.HorizontalScrollViewPager;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LinlishopBannerView extends LinearLayout implements OnPageChangeListener {
	protected AppContext ac;
	/**
	 * Created on the first startAutoPlay; while it is null, AutoScrollTask does nothing.
	 */
	BannerHandler handler;
	AutoScrollTask autoScrollTask = new AutoScrollTask(this);
	public HorizontalScrollViewPager pager;
	public LinearLayout ll_point_group;
	public TextView text_description;
	protected LoadingDialog dlg;
	private int currentPosition = 0; //表示当前广告的位置  
	private boolean isStop = false;  //表示是否停止广告轮播条  
	protected View root;
	private int[] pointResIds = new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_selected };
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * The adapter, the click listeners and the dot logic all read this list. setImageList refills
	 * this same list, while setImgs swaps in the caller's list without rebuilding the pager.
	 */
	List<ShopBanner> shopBanners=new ArrayList<ShopBanner>();
	Context context;

	public int getImgs() {
		return shopBanners.size();
	}

	public void setImgs(List<ShopBanner> shopBanners) {
		this.shopBanners = shopBanners;
	}

	public LinlishopBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context=context;
	}

	public LinlishopBannerView(Context context) {
		super(context);
		initView(context);
		this.context=context;
	}
	/**
	 * Inflates the layout from getLayoutId and adds it as a child of this LinearLayout; the pager,
	 * dot group and description are looked up inside it.
	 */
	private void initView(Context context) {
		ac = (AppContext) context.getApplicationContext();
		root = View.inflate(context, getLayoutId(), null);
		pager = (HorizontalScrollViewPager) root.findViewById(R.id.pager);
		ll_point_group = (LinearLayout) root.findViewById(R.id.ll_point_group);
		text_description = (TextView) root.findViewById(R.id.text_description);
		addView(root);
	}

	// 开始轮播
	private void startAutoPlay() {
		// 初始化轮播条
		setupPager(); 
		
		// One dot is made per banner, so zero dots means an empty banner list and nothing to light
		// or rotate.
		if (ll_point_group.getChildCount() == 0) { 
			// 如果轮播条上没有原点数据直接返回
			return;
		}
		
		
		// A single banner needs no indicator, so the dot group is hidden.
		if(ll_point_group.getChildCount()<=1){
			ll_point_group.setVisibility(View.GONE);
		}
		
		// 将轮播条以第一个位置开始
		ll_point_group.getChildAt(0).setEnabled(true);
		
		if (handler == null) {
		    handler = new BannerHandler(this);
	    }
		
		
		// 开启轮播条自动播放
		if (shopBanners.size() >= 2) {
			// Any task still pending is removed first, so a second setImageList keeps one rotation
			// chain rather than two running side by side.
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, 5000); // 5s中后切换
		}
	}

	// 初始化广告轮播条，默认显示第一个广告
	private void setupPager() {
		// Both lists are rebuilt from scratch, so calling this again for new data leaves no stale
		// images or dots.
		imageViews.clear();
		ll_point_group.removeAllViews();
		
		for (int i = 0; i < shopBanners.size(); i++) {
			ImageView imageView = (ImageView)View.inflate(context, R.layout.view_linliquan_banner_view_0d6, null);
			text_description.setVisibility(View.INVISIBLE);
			// i is the banner index, so a click opens banner i whichever pager position is showing
			// the image.
			imageView.setOnClickListener(new PointClickListener(this, i));
			imageViews.add(imageView);
			View pointView = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					Func.Dp2Px(context, 8.0F), Func.Dp2Px(context, 8.0F));
			// This margin is in pixels, while the dot size is converted from dp.
			params.leftMargin = 10;
			pointView.setLayoutParams(params);
			pointView.setBackgroundResource(R.drawable.banner_point_bg); //原点效果资源  
			// Dots start unlit; startAutoPlay lights dot 0 and onPageSelected moves the light.
			pointView.setEnabled(false);
			ll_point_group.addView(pointView);
		}
		if (shopBanners.size() == 2) {
			for (int i = 0; i < 2; i++) {
				ImageView imageView = (ImageView)View.inflate(context, R.layout.view_linliquan_banner_view_0d6, null);
				imageView.setOnClickListener(new PointClickListener(this, i));
				imageViews.add(imageView);
			}
		}
		// Dot i and image i are created in the same loop, so dot indexes line up with banner
		// indexes; with two banners, two extra images repeat them so live pages never share a view.
		pager.setAdapter(new BannerPagerAdapter(this,imageViews,shopBanners)); //轮播条数据适配器  
		pager.setOnPageChangeListener(this); //设置页面监听器  
	}
	
	
	protected int getLayoutId() {
		return R.layout.view_linliquan_banner_view_119;
	}
	
	/**
	 * Builds the dialog on first use and reuses it afterwards. While it is showing, a call changes
	 * nothing, not even the message or whether it can be cancelled.
	 */
	public void showLoadingDlg(String msg, boolean cancelable) {
		if ((dlg == null) || (!dlg.isShowing())) {
			if (dlg == null) {
				dlg = new LoadingDialog(getContext(), R.layout.view_linli_quan_menu_072, R.style.Dialog_Alert_Loading);
			}

			dlg.setCancelable(cancelable);
			dlg.setCanceledOnTouchOutside(cancelable);
			dlg.showMessage(msg);
		}
	}

	public void showLoadingDlg(String msg) {
		showLoadingDlg(msg, true);
	}

	public void hideLoadingDlg() {
		if (dlg != null)
			dlg.dismiss();
	}

	/**
	 * Once true, the running task stops reposting itself. Setting it back to false does not
	 * restart rotation; only another startAutoPlay does.
	 */
	public void setIsStop(boolean isStop) {
		this.isStop = isStop;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (shopBanners.size() > 1) {
			// Example: position 7 with three banners gives newPosition 1, so dots 0 and 2 go dark
			// and dot 1 is lit. Only the two neighbours are cleared, which fits pages moving one
			// step at a time, as the auto-scroll does.
			int newPosition = position % shopBanners.size();
			// Wrap-around: the last dot counts as the neighbour of dot 0, and dot 0 as the
			// neighbour of the last dot.
			ll_point_group.getChildAt(newPosition == 0 ? shopBanners.size() - 1 : newPosition - 1).setEnabled(false);
			ll_point_group.getChildAt(newPosition == shopBanners.size() - 1 ? 0 : newPosition + 1).setEnabled(false);
			ll_point_group.getChildAt(newPosition).setEnabled(true);
			currentPosition = newPosition;
		}
	}

	public List<ImageView> getImageViewList() {
		return imageViews;
	}

	/**
	 * Copies into the existing list, which the adapter also holds, then rebuilds the pager and
	 * restarts the timer.
	 */
	public void setImageList(ArrayList<ShopBanner> arrayList) {
		shopBanners.clear();
		shopBanners.addAll(arrayList);
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Ends the 5-second chain; startAutoPlay must run again to restart it.
		if ((handler != null) && (autoScrollTask != null))
			handler.removeCallbacks(autoScrollTask);
	}

	/** Runs the auto-scroll task on the main thread. */
	static class BannerHandler extends Handler {
		final LinlishopBannerView view;

		BannerHandler(LinlishopBannerView view) {
			this.view = view;
		}
	}

	/** Every 5 seconds the next banner, unless the rotation was stopped. */
	static class AutoScrollTask implements Runnable {
		final LinlishopBannerView view;

		AutoScrollTask(LinlishopBannerView view) {
			this.view = view;
		}

		@Override
		public void run() {
			// Each run schedules the next one, so a single post keeps rotation going until isStop
			// is set or the callbacks are removed.
			if (!view.isStop && view.handler != null) {
				view.pager.setCurrentItem(view.pager.getCurrentItem() + 1);
				view.handler.postDelayed(this, 5000);
			}
		}
	}

	/** The banner images, repeated without end so the rotation goes on in one direction. */
	static class BannerPagerAdapter extends PagerAdapter {
		final LinlishopBannerView view;
		final List<ImageView> images;
		final List<ShopBanner> banners;

		BannerPagerAdapter(LinlishopBannerView view, List<ImageView> images, List<ShopBanner> banners) {
			this.view = view;
			this.images = images;
			this.banners = banners;
		}

		@Override
		public int getCount() {
			// Integer.MAX_VALUE pages make a pager with two or more banners act as endless. One
			// banner gives one page, and an empty list gives none.
			return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Positions map by remainder. With two banners and four images, position 5 takes image
			// 1 and banner 1, and position 6 takes image 2 and banner 0.
			ImageView image = images.get(position % images.size());
			// An image can still be attached from an earlier position with the same remainder.
			// ViewGroup.addView throws for a child that already has a parent, so it is detached
			// first.
			if (image.getParent() != null) {
				((ViewGroup) image.getParent()).removeView(image);
			}
			view.ac.imageLoader.displayImage(banners.get(position % banners.size()).img, image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A banner opens its goods, or else its web page. */
	static class PointClickListener implements View.OnClickListener {
		final LinlishopBannerView view;
		final int index;

		PointClickListener(LinlishopBannerView view, int index) {
			this.view = view;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			ShopBanner banner = view.shopBanners.get(index);
			Bundle bundle = new Bundle();
			// A goods id takes precedence over a URL; a banner with neither does nothing when
			// clicked.
			if (!Func.isEmpty(banner.detail_id)) {
				bundle.putString("goods_id", banner.detail_id);
				UIHelper.jumpTo(view.context, GoodsDetailActivity.class, bundle);
			} else if (!Func.isEmpty(banner.value)) {
				bundle.putString("title", banner.content);
				bundle.putString("url", banner.value);
				UIHelper.jumpTo(view.context, WebViewActivity.class, bundle);
			}
		}
	}
}
