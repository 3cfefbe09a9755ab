/*
 * Hosts a ViewPager image carousel with a page indicator inside a RelativeLayout, kept hidden
 * until config or configImage gets a non-empty list. init inflates banner_layout, starts the pager
 * scrolling by itself every 3000 ms and hides everything. Each config method then builds a
 * PagerAdapter whose pages are ImageViews filled asynchronously by the application's image loader,
 * and binds the indicator only when there is more than one page. config sends a tapped banner to a
 * web page, while configImage opens a full-image pager at the tapped position once that image has
 * loaded.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.LinlidaojiaBanner.Banner;
import com.lorvatia.net.linlibang.app.ui.common.ImagePagerActivity;
import com.lorvatia.net.linlibang.app.ui.activity.common.WebViewActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以自动轮播的banner 的布局+图片等控制设置
 */
public class AutoBannerView extends RelativeLayout{

	private View rootView;
	private AutoScrollViewPager viewPager; //根据配置的图片url来
	Context context;
	private CirclePageIndicator indicator;
	AppContext appContext;
	public AutoBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoBannerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by both constructors; the pager and indicator are looked up in the inflated
	 * banner_layout, so that layout must contain views with ids pager and indicator of these exact
	 * types.
	 */
	private void init(Context context) {
		this.context = context;
		appContext = (AppContext) context.getApplicationContext();
		rootView = View.inflate(context, R.layout.banner_layout, null);
		viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.pager);
		indicator = (CirclePageIndicator) rootView
				.findViewById(R.id.indicator);
		// Auto-scroll is started before any adapter exists, so scrolling begins once config or
		// configImage installs one.
		viewPager.setInterval(3000L);
		viewPager.startAutoScroll();
		addView(rootView);
		// Both the inner layout and this view start GONE, so an unconfigured banner takes no
		// space; only a non-empty list makes them VISIBLE.
		rootView.setVisibility(View.GONE);
		this.setVisibility(View.GONE);
	}

	/**
	 * 设置宽高，默认宽充满 
	 * @param heightDp
	 */
	public void configHeight(int heightDp) {
		// These are the params given to rootView when addView attached it to this RelativeLayout.
		ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
		
		// The cast needs an Activity context; an application or service context here throws
		// ClassCastException.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Height is converted from dp to pixels by Func.Dp2Px, while width is the full display
		// width in pixels, so the banner always spans the screen.
		layoutParams.height = Func.Dp2Px(context, heightDp);
		layoutParams.width = metrics.widthPixels;
		rootView.setLayoutParams(layoutParams);
	}

	/**
	 * 显示banner列表，点击跳转到网页
	 * @param list
	 */
	public void config(final List<Banner> list) {
		// A null or empty list returns at once and leaves the banner hidden.
		if (list == null || list.size() == 0)
			return;
		rootView.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		// getCount returns list.size(), so position is always below the size and position %
		// list.size() leaves it unchanged, e.g. size 3 and position 2 give index 2.
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by the ImageView itself, which instantiateItem returns and
				// destroyItem removes from the container.
				return view == object;
			}

			@Override
			public int getCount() {

				return list.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container,
					final int position) {

				
				final int index = position % list.size();

				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.CENTER);// 避免在加载成功前view放大

				imageView.setBackgroundColor(getResources().getColor(
						R.color.hupang_background_main));// 加载图片前显示背景色
				appContext.imageLoader.displayImage(list.get(index).getImg(), imageView,// 显示图片
					new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

						// After a successful load the view switches to CENTER_INSIDE on a white
						// background; a failed or cancelled load keeps the placeholder background
						// colour.
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							imageView.setScaleType(ScaleType.CENTER_INSIDE);
							imageView.setBackgroundResource(R.color.white);
							imageView.setImageBitmap(loadedImage);
						}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
				
				
				

				// Every tap is logged as a Umeng analytics event, but it only navigates when the
				// banner's value is non-empty.
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "lldj_xzjdBanner");
						if (!Func.isEmpty(list.get(position).getValue())) {

							// WebViewActivity receives the banner content as "title" and its value
							// as "url".
							Bundle bundle = new Bundle();
							bundle.putString("title", list.get(index)
									.getContent());
							bundle.putString("url", list.get(index).getValue());
							
							UIHelper.jumpTo(context, WebViewActivity.class,
									bundle);

						}

					}
				});
				((ViewPager) container).addView(imageView, 0);
				return imageView;
			}
		};

		
		viewPager.setAdapter(adapter);
		
		// With a single page the indicator is INVISIBLE, so it still keeps its space in the layout
		// but shows no dots.
		if(list.size() <= 1)
			indicator.setVisibility(View.INVISIBLE);
		else{
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(viewPager);
		}

	}
	
	
	
	
	
	/**
	 * 显示图片列表，加载完成后点击查看大图
	 * @param images
	 */
	public void configImage(final ArrayList<String> images) {
		// Same visibility and indicator rules as config, but the pages show plain image URLs.
		if(images == null || images.size() == 0)
			return;
		rootView.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);
		PagerAdapter adapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {

				return images.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			@Override
			public Object instantiateItem(ViewGroup container,
					final int position) {

				final int index = position % images.size();
				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ScaleType.CENTER);// 避免在加载成功前view放大
				
				imageView.setBackgroundColor(getResources().getColor(
						R.color.hupang_background_main));// 加载图片前显示背景色
				appContext.imageLoader.displayImage(images.get(index),
						imageView,// 显示图片
						new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						imageView.setScaleType(ScaleType.FIT_CENTER);
						imageView.setImageBitmap(loadedImage);
						// The click listener is attached only when loading completes, so a page
						// still loading or one that failed does not respond to taps.
						imageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								// The whole URL list plus the tapped index is passed on, so
								// ImagePagerActivity can open at the same picture, e.g. index 1 of
								// three URLs.
								bundle.putStringArrayList("image_urls",
										images);
								bundle.putInt("image_index", index);
								UIHelper.jumpTo(context,
										ImagePagerActivity.class, bundle);
								

							}
						});
					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}
				});

				((ViewPager) container).addView(imageView, 0);
				return imageView;
			}
		};

		viewPager.setAdapter(adapter);
		if(images.size() <= 1)
			indicator.setVisibility(View.INVISIBLE);
		else{
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(viewPager);
		}

	}

}
