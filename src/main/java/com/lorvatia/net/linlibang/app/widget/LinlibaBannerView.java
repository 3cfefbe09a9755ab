/*
 * Auto-scrolling banner: a ViewPager shows one ImageView for each entry in bannnerlist, with a
 * CustomIndicator marking the current page. Callers set the list with setBannnerlist and then call
 * config. config sizes the root to the screen width and the given aspect ratio, then rebuilds the
 * pages through loadData and initBanner. When carousel mode is on, a Handler reposts a runnable
 * every DELAY ms to advance the page, wrapping to the first. A manual page change restarts that
 * wait, and attaching or detaching from the window restarts or stops the loop.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.OnPageChangeAdapter;
import com.lorvatia.net.linlibang.app.bean.ApplicationCallBack;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * banner滚动广告栏
 * 
 * 
 */
public class LinlibaBannerView extends LinearLayout implements ApplicationCallBack {

	private Context context;
	private AppContext application;
	ViewHolder holder;
	/**
	 * Built in initBanner to match bannnerlist index for index, and read by the adapter's
	 * instantiateItem.
	 */
	ArrayList<ImageView> views = new ArrayList<ImageView>();
	/**
	 * Stored as given by setBannnerlist; the pages change only after the next initBanner.
	 */
	ArrayList<LinliquanTieZiList.Data.BannerList> bannnerlist = new ArrayList<LinliquanTieZiList.Data.BannerList>();
	AppContext ac;

	/**
	 * When true, initBanner creates the handler and runnable that turn pages automatically.
	 */
	private boolean isCarousel = true;

	private boolean isBottom = false;

	LinlibaBannerAdapter adapter;

	/**
	 * Milliseconds between automatic page turns, and the wait after a manual swipe.
	 */
	private static final int DELAY = 5000;

	public LinlibaBannerView(Context context) {
		super(context);
		init(context);
	}

	public LinlibaBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ArrayList<LinliquanTieZiList.Data.BannerList> getBannnerlist() {
		return bannnerlist;
	}

	public void setBannnerlist(
			ArrayList<LinliquanTieZiList.Data.BannerList> bannnerlist) {
		this.bannnerlist = bannnerlist;
	}

	protected int getLayoutId() {
		return R.layout.linlibang_fragment_bannar;
	}

	public void setBean(Result res, final int position1, final int position2) {

	}

	public class ViewHolder {

		@ViewInject(R.id.Linliba_viewpager)
		public ViewPager pager;

		@ViewInject(R.id.Linliba_rootViewl)
		public FrameLayout rootView;

		@ViewInject(R.id.Linliba_indicator)
		public CustomIndicator indicator;

	}

	private void init(Context context) {
		this.context = context;
		ac = (AppContext) context.getApplicationContext();
		holder = new ViewHolder();
		View v = View.inflate(context, R.layout.layout_main_index_banner, null);
		addView(v);

		// Fills the holder's @ViewInject fields from the inflated view; until then pager, rootView
		// and indicator are null.
		ViewUtils.inject(holder, v);

	}

	/**
	 * 按屏幕宽度和给定的宽高比设置banner大小，然后加载数据
	 * 
	 * @param width
	 * @param height
	 * @param defaultBg
	 */
	public void config(int width, int height, String defaultBg) {

		ViewGroup.LayoutParams layouParams = holder.rootView.getLayoutParams();

		// The context must be an Activity, because this cast reads the screen size from its window
		// manager.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// Multiplying before dividing keeps precision. For example, a 1080 px screen with width 16
		// and height 9 gives 1080*9/16 = 607 px. A width of 0 throws ArithmeticException.
		layouParams.height = dm.widthPixels * height / width;
		layouParams.width = dm.widthPixels;
		holder.rootView.setLayoutParams(layouParams);

		loadData();
	}

	private void loadData() {
		// Clears a queued page turn before initBanner swaps in a new handler and runnable, so only
		// one timer remains queued afterwards.
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);

		initBanner();
	}

	Handler handler;

	Runnable runnable;

	@Override
	public void setAc(AppContext ac) {
		this.application = ac;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On reattach, removing first prevents a second queued turn, and the next turn waits the
		// full DELAY.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-posting loop while the view is off screen.
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	public void initBanner() {

		// 初始化views
		views.clear();
		for (int i = 0; i < bannnerlist.size(); i++) {
			// The item layout's root must be an ImageView for this cast.
			ImageView view = (ImageView) View.inflate(context,
					R.layout.layout_main_index_banner_item, null);

			views.add(view);

		}

		// The indicator is drawn only for more than one banner; a single banner or none shows no
		// dots.
		if (bannnerlist.size() > 1)
			holder.indicator.initIndicator(context, bannnerlist.size(), 0);
		else
			holder.indicator.removeAll();

		// 初始化
		if (adapter == null) {
			adapter = new LinlibaBannerAdapter();
			holder.pager.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();

		holder.pager.setOnPageChangeListener(new OnPageChangeAdapter() {

			@Override
			public void onPageSelected(int position) {
				// Each page change, whether swiped or automatic, moves the indicator and restarts
				// the DELAY wait.
				holder.indicator.changeIndiccator(position);
				if (handler != null && runnable != null) {
					handler.removeCallbacks(runnable);
					handler.postDelayed(runnable, DELAY);
				}
			}
		});

		// 如果轮播
		if (isCarousel) {
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// With an empty list, nothing is rescheduled and the loop ends.
					if (adapter.getCount() != 0) {
						// For example, with 3 banners on item 2, (2+1)%3 = 0, so the pager wraps
						// back to the first banner.
						int position = (holder.pager.getCurrentItem() + 1)
								% adapter.getCount();
						holder.pager.setCurrentItem(position);
						holder.indicator.changeIndiccator(position);
						handler.postDelayed(runnable, DELAY);
					}
				}
			};
			handler.postDelayed(runnable, DELAY);
		}
	}

	class LinlibaBannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bannnerlist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and recreate every page on
			// notifyDataSetChanged, instead of keeping stale ones.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			// Reuses the ImageView prebuilt for this index. destroyItem removes it from the
			// container before it can be added again.
			final ImageView view = views.get(position);

			ac.imageLoader.displayImage(
					bannnerlist.get(position).getImg(), view,
					new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View targetView) {
							// test_room_bg is shown while loading, on failure and on cancel. Only
							// a completed load replaces it, stretched with FIT_XY.
							view.setImageDrawable(getResources().getDrawable(
									R.drawable.test_room_bg));
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View targetView,
								FailReason failReason) {
							view.setImageDrawable(getResources().getDrawable(
									R.drawable.test_room_bg));
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View targetView,
								Bitmap loadedImage) {
							view.setImageBitmap(loadedImage);
							view.setScaleType(ImageView.ScaleType.FIT_XY);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View targetView) {
							view.setImageDrawable(getResources().getDrawable(
									R.drawable.test_room_bg));
						}
					});

			// The view itself is returned as the page key, which isViewFromObject matches by
			// identity.
			container.addView(view);
			return view;
		}
	}
}
