package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * A row of pictures to page through, width to height as configured: given as picture addresses,
 * or the banners that an address answers (each a picture and the id that a tap hands on).
 */
public class BannerView extends FrameLayout {

	private final ViewPager pager;
	private int ratioWidth = 640, ratioHeight = 320;
	private BannerList data = new BannerList();
	private OnItemClickListener listener;

	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the banners that url answers; autoPlay and cache are not used here (the pictures turn by hand). */
	public void config(boolean autoPlay, int width, int height, String url, boolean cache) {
		ratioWidth = width;
		ratioHeight = height;
		((AppContext) getContext().getApplicationContext()).httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestParams(), new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						try {
							BannerList list = BannerList.parse(info.result);
							if (list.isOK()) {
								data = list;
								show();
							}
						} catch (AppException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
					}
				});
	}

	/** The older main screen's form: the banners of an action under the API base. */
	public void config(int width, int height, String action) {
		config(false, width, height, com.lorvatia.net.linlibang.app.api.URLs.BASEURL_API + action, false);
	}

	/** The AppContext is the context's application, which config already reaches. */
	public void setAc(AppContext ac) {
	}

	public void config(int width, int height, ArrayList<String> images) {
		ratioWidth = width;
		ratioHeight = height;
		data = new BannerList();
		for (String image : images) {
			Banner banner = new Banner();
			banner.pic = image;
			data.data.add(banner);
		}
		show();
	}

	public BannerList getData() {
		return data;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = data.data.isEmpty() ? 0 : width * ratioHeight / ratioWidth;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

	private void show() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return data.data.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.drawable.default_pic);
				((AppContext) getContext().getApplicationContext()).imageLoader.displayImage(data.data.get(position).pic, image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(v, position);
						}
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		requestLayout();
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	/** The banners an address answers. */
	public static class BannerList extends Result {
		public ArrayList<Banner> data = new ArrayList<Banner>();

		public static BannerList parse(String json) throws AppException {
			try {
				return gson.fromJson(json, BannerList.class);
			} catch (com.google.gson.JsonSyntaxException e) {
				throw AppException.json(e);
			}
		}
	}

	public static class Banner extends Result {
		private String id = "";
		private String pic = "";

		public String getId() {
			return id;
		}

		/** The page a tap opens, under its title (the older main screen). */
		private String title = "", url = "";

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}
}
