/*
 * Shows a post feed in a pull-to-refresh list, with a banner and a tappable header above it, a
 * topic grid in a header of the inner bounce list, two sort tabs, and a floating button attached
 * to the activity's decor view. The ListFragment base drives loading: onGetRequestParms fills the
 * request, onGetDataUrl names the endpoint, and onSuccessCallBack merges each parsed page into
 * tieziList, which the BaseListAdapter renders. The first successful page also starts a single
 * topic request that feeds both topic adapters. A broadcast receiver edits tieziList in place by
 * post id, and the floating view's visibility follows the scroll state and the page's user-visible
 * hint.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ListFragment;
import com.lorvatia.net.linlibang.app.bean.LinlibaTopicList;
import com.lorvatia.net.linlibang.app.bean.LinlibaTopicList.Topic;
import com.lorvatia.net.linlibang.app.bean.LinliquanTieZiList;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.TieziListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linliba.LinlibaAddTieziActivity;
import com.lorvatia.net.linlibang.app.ui.linliba.LinliBaTieziDetailActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinliquanBannerView;
import com.lorvatia.net.linlibang.app.view.LinliquanPlazaView;
import com.lorvatia.net.linlibang.app.widget.BounceListView;
import com.lorvatia.net.linlibang.app.widget.RefreshListView.ScrollStateListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import static com.lorvatia.net.linlibang.app.utils.UIHelper.jumpTo;

public class LinlibaPlazaFragment extends ListFragment implements
		OnGlobalLayoutListener, OnItemLongClickListener, OnReceiveListener,
		ScrollStateListener {

	/**
	 * Filled from the default display in onViewReady; configLayoutParams sizes the banner from its
	 * widthPixels.
	 */
	DisplayMetrics displayMetrics;
	/**
	 * Shared by both topic adapters: a placeholder for loading, empty URI and failure, with memory
	 * and disk caching in RGB_565.
	 */
	DisplayImageOptions imageOptions;
	LinlibaTopicList topicList;
	private TextView headerText;
	TextView firstTabText;
	TextView secondTabText;
	private TieziListChangeReceiver changeReceiver;
	LinliquanBannerView bannerView;
	ValueAnimator animator; // 滑动效果
	LinearLayout headerLayout;
	ListView bounceListView;
	GridView topicGridView;
	View clickableHeader;
	private ImageButton topButton;
	FrameLayout.LayoutParams layoutParams;
	View floatingView;
	int [] locationArray;
	LinliquanTieZiList parsedTieziList;
	/**
	 * Separate copies behind GridViewAdapter and ListViewAdapter; each topic success clears and
	 * refills both with the same topics.
	 */
	LinlibaTopicList gridTopicList = new LinlibaTopicList();
	LinlibaTopicList listTopicList = new LinlibaTopicList();
	GridViewAdapter gridAdapter;
	ListViewAdapter listAdapter;

	/**
	 * The same object is handed to the BaseListAdapter, so in-place edits here appear after
	 * notifyDataSetChanged.
	 */
	private LinliquanTieZiList tieziList = new LinliquanTieZiList();
	private ArrayList<String> stringList = new ArrayList<String>();

	boolean pendingLoad = true;

	/**
	 * Re-read from headerLayout's measured height on every global layout pass, since that listener
	 * is never removed.
	 */
	protected int height = 0;

	/**
	 * With "1", requests carry last_id and load-more is enabled; any other value turns load-more
	 * off.
	 */
	String sortOrder = "1";

	/**
	 * While true, clicks on the first tab are ignored.
	 */
	boolean loadingFlag = false;
	/**
	 * True only after a header scroll animation ends normally; start and cancel reset it, and
	 * scrollSate clears it once the list is back at the top.
	 */
	boolean scrollPending = false;

	/**
	 * scrollOffset holds the last value animated into headerLayout's scroll; together with
	 * topOffset it feeds the top margin computed in onScroll.
	 */
	int topOffset = 0;
	int lastVisibleIndex = 0;
	int scrollOffset = 0;
	int itemCount = 0;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private boolean isFirstLoad = true;

	/**
	 * Mirrors setUserVisibleHint so scrollSate never shows the floating view on a page the user
	 * cannot see.
	 */
	private boolean isUserVisible = true;

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);

		displayMetrics = new DisplayMetrics();

		// 网络图片例子
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_pull_refresh_header)
				.showImageForEmptyUri(R.drawable.bg_pull_refresh_header)
				.showImageOnFail(R.drawable.bg_pull_refresh_header)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Metrics are read now so the banner can be sized when the first refresh arrives.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		headerLayout = (LinearLayout) view.findViewById(R.id.ll_tab_container);
		ViewTreeObserver vto = headerLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				height = headerLayout.getMeasuredHeight();

			}
		});
		bounceListView = (BounceListView) view.findViewById(R.id.lv_tab_listview);
		bounceListView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// On press the parent is asked not to intercept, letting the inner list keep the
				// gesture; on release interception is allowed again. Returning false leaves the
				// event to the list's own handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
					v.getParent().requestDisallowInterceptTouchEvent(false);

				return false;
			}
		});
		bounceListView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP)
					v.getParent().requestDisallowInterceptTouchEvent(false);

				return false;
			}
		});

		// 创建第一个headerview
		View headerView = View.inflate(getActivity(),
				R.layout.view_header_plaza_topics, null);

		topicGridView = (GridView) headerView.findViewById(R.id.gv_topics);
		headerText = (TextView) headerView.findViewById(R.id.headerText);

		firstTabText = (TextView) view.findViewById(R.id.tv_tab_first);
		secondTabText = (TextView) view.findViewById(R.id.tv_tab_second);

		firstTabText.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Resetting last_id to null makes the next request send the string "null" as
				// last_id, so paging starts over; the tab highlights are swapped before the
				// adapter cache is cleared.
				if (!loadingFlag) {
					sortOrder = "1";
					last_id = null;
					Drawable lineDrawableFirst = getResources().getDrawable(
							R.drawable.shape_plaza_divider_selected);
					firstTabText.setBackgroundDrawable(lineDrawableFirst);

					Drawable lineDrawableSecond = getResources().getDrawable(
							R.drawable.shape_plaza_divider_normal);
					secondTabText.setBackgroundDrawable(lineDrawableSecond);
					adapter.cleanCache();
				}
			}
		});

		// 添加headerview
		bounceListView.addHeaderView(headerView);
		// setOnScrollListener calls onScroll at once, which reads clickableHeader, so it is made first.
		clickableHeader = View.inflate(getActivity(),
				R.layout.view_clickable_header, null);
		// Measuring with unspecified specs gives a measured size before layout, but getHeight
		// stays 0 until the view is laid out in the list.
		clickableHeader.measure(0, 0);
		bounceListView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// Nothing is repositioned until clickableHeader has a real laid-out height.
				if (clickableHeader.getHeight() != 0) {

					int[] topicLocation = new int[2];

					headerLayout.getLocationInWindow(topicLocation);

					int[] bannerLocation = new int[2];

					bannerView.getLocationOnScreen(bannerLocation);
					// The tab bar's top margin is recomputed only while the banner's top sits at
					// screen y 0. Example: scrollOffset 0, topOffset 0, tab bar at y 300 with
					// height 48 gives a margin of 0 + 0 - (300 - 48 - 1) = -251.
					if (bannerLocation[1] == 0) {
						layoutParams = (LayoutParams) headerLayout
								.getLayoutParams();
						// On API 10 and below the existing params are reapplied unchanged.
						if (Build.VERSION.SDK_INT > 10) {
							layoutParams.topMargin = scrollOffset
									+ topOffset
									- (topicLocation[1]
											- headerLayout.getHeight() - 1);
						}
						headerLayout.setLayoutParams(layoutParams);
					}

				}
			}
		});

		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);

		// Created before clickableHeader joins listView, so by the time onScroll passes its height
		// check bannerView is already set.
		bannerView = new LinliquanBannerView(getActivity());
		listView.addCustomHeaderView(bannerView);
		bannerView.measure(0, 0);

		clickableHeader.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				jumpTo(getActivity(), LinlibaAddTieziActivity.class);
			}
		});

		listView.addCustomHeaderView(clickableHeader);

		// The list starts invisible.
		listView.setVisibility(View.INVISIBLE);

		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setUseGetcount(false);

		// 注册广播接收器
		IntentFilter intentFilter = new IntentFilter("com.llb.app.TIEZILIST_CHANGE");
		// Any earlier receiver is unregistered first so a second onViewReady does not leave two
		// receivers delivering to this fragment.
		if (changeReceiver != null) {
			getActivity().unregisterReceiver(changeReceiver);
		}
		changeReceiver = new TieziListChangeReceiver();
		changeReceiver.setOnReceiveListener(this);
		getActivity().registerReceiver(changeReceiver, intentFilter);

		// Added straight to the decor view at the bottom-right (30dp and 20dp margins), so it
		// floats above the fragment; onDestroyView takes it off again.
		FrameLayout window = (FrameLayout) getActivity().getWindow()
				.getDecorView();
		floatingView = View.inflate(getActivity(), R.layout.view_floating_button,
				null);
		final TextView newTieziText = (TextView) floatingView
				.findViewById(R.id.tv_newtiezi);
		final LinearLayout showHideLayout = (LinearLayout) floatingView
				.findViewById(R.id.ll_show_hide);
		
		// The tag is the toggle: while true, a tap relabels the button "隐藏" and jumps the list to
		// row 1 after 200 ms; the next tap sets it back and opens the post composer.
		showHideLayout.setTag(true);
		showHideLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if((Boolean) showHideLayout.getTag()){
					v.setTag(false);
					newTieziText.setText("隐藏");
					listView.postDelayed(new Runnable() {
						
						public void run() {
							listView.setSelection(1);
						}
					}, 200);
				}else{
					v.setTag(true);
					newTieziText.setText("发帖");
					jumpTo(getActivity(), LinlibaAddTieziActivity.class);
				}
				
			}
		});
		topButton = (ImageButton) floatingView.findViewById(R.id.ib_top);
		// Hides itself and jumps the inner bounce list back to its first row.
		topButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				topButton.setVisibility(View.GONE);
				// topicGridView is added as a header only when it has no parent; normally it is
				// already a child of headerView.
				if (topicGridView.getParent() == null) {
					bounceListView.addHeaderView(topicGridView);
				}
				bounceListView.setSelection(0);
			}
		});
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		params.bottomMargin = Func.Dp2Px(getActivity(), 30.0F);
		params.rightMargin = Func.Dp2Px(getActivity(), 20.0F);
		window.addView(floatingView, params);

	}

	/**
	 * Animates headerLayout's vertical scroll from `from` to `to` over duration ms, storing each
	 * frame's value in scrollOffset for onScroll. Each call replaces the animator field.
	 */
	protected void configAnimation(int from, int to, long duration) {

		animator = ValueAnimator.ofInt(new int[] { from, to });
		animator.addUpdateListener(new AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator animation) {

				int intValue = (Integer) animation.getAnimatedValue();
				headerLayout.scrollTo(0, intValue);
				scrollOffset = intValue;
			}
		});
		animator.addListener(new AnimatorListener() {

			public void onAnimationStart(Animator animation) {
				scrollPending = false;

			}

			public void onAnimationRepeat(Animator animation) {

			}

			public void onAnimationEnd(Animator animation) {
				scrollPending = true;
			}

			public void onAnimationCancel(Animator animation) {
				scrollPending = false;
			}

		});

		animator.setDuration(duration);
		animator.start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_refrash_list;
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		// Item views are built from LinliquanPlazaView over tieziList.
		return new BaseListAdapter(listView, getActivity(), tieziList,
				LinliquanPlazaView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// user_id and estate_id are sent only when non-empty; a missing "type" argument is sent as
		// "null", and topic is always empty.
		if (!Func.isEmpty(ac.userId)) {
			params.addBodyParameter("user_id", ac.userId);
		}
		if (!Func.isEmpty(ac.estateId)) {
			params.addBodyParameter("estate_id", ac.estateId);
		}
		params.addBodyParameter("type", "" + getArguments().getString("type"));
		params.addBodyParameter("topic", "");
		if (sortOrder.equals("1")) {
			params.addBodyParameter("last_id", "" + last_id);
			listView.isEnabledLoadingMore(true);
		} else {
			listView.isEnabledLoadingMore(false);
		}
		params.addBodyParameter("sort", "" + sortOrder);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Tie/ShowList", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isrefresh) throws AppException {
			// loadTopics runs once, after the first page; it reassigns the params field that
			// onGetDataUrl also reads.
			if (isFirstLoad) {
				isFirstLoad = false;
				loadTopics();
			}

		parsedTieziList = LinliquanTieZiList.parse(result);
		if (parsedTieziList.hasData()) {
			// A refresh clears both lists and puts the pinned posts first; listView.setCount
			// receives the number of pinned posts.
			if (isrefresh) {
				tieziList.getData().getBannerlist().clear();
				tieziList.getData().getTielist().clear();
				if (parsedTieziList.getData().getToplist() != null) {
					tieziList.getData().getTielist()
							.addAll(parsedTieziList.getData().getToplist());
					listView.setCount(parsedTieziList.getData().getToplist()
							.size());
				}
			}
			// New posts are appended after the pinned ones. last_id is updated only when more than
			// one post is held: with 2 pinned and 10 new, last_id becomes the id at index 11; with
			// a single post the previous last_id stays.
			tieziList.getData().getTielist()
					.addAll(parsedTieziList.getData().getTielist());
			if (tieziList.getData().getTielist().size() > 1) {
				last_id = tieziList.getData().getTielist()
						.get(tieziList.getData().getTielist().size() - 1)
						.getId();
			}
			adapter.notifyDataSetChanged();
			tieziList.getData().getBannerlist()
					.addAll(parsedTieziList.getData().getBannerlist());

			// An empty result shows the no-data layout and the floating view together; otherwise
			// both are hidden.
			if (tieziList.getSize() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
				floatingView.setVisibility(View.VISIBLE);
			} else {
				ll_no_data.setVisibility(View.INVISIBLE);
				floatingView.setVisibility(View.INVISIBLE);
			}
			Intent intent = new Intent();
			intent.setAction("com.llb.app.HASNEWCOMMENT");
			if (isrefresh) {
				setupBanner(tieziList, bannerView, isrefresh);
			}
		} else if (isrefresh) {
			ll_no_data.setVisibility(View.VISIBLE);
			floatingView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Failures and parse errors are ignored, leaving the topic adapters as they were. On success
	 * fresh adapters are built, but only the grid adapter is attached here.
	 */
	private void loadTopics() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(
				HttpRequest.HttpMethod.POST,
				Func.getApiUrl("TieTopic/ShowList", params),
				params,
				new RequestCallBack<String>() {

					public void onFailure(HttpException error, String msg) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							topicList = LinlibaTopicList.parse(responseInfo.result);
						} catch (AppException e) {
							return;
						}
						if (topicList.getData() != null) {
							gridTopicList.getData().clear();
							listTopicList.getData().clear();
							gridTopicList.getData().addAll(topicList.getData());
							listTopicList.getData().addAll(topicList.getData());
							listAdapter = new ListViewAdapter(
									LinlibaPlazaFragment.this);
							gridAdapter = new GridViewAdapter(
									LinlibaPlazaFragment.this);
							topicGridView.setAdapter(gridAdapter);
						}
					}
				});
	}

	/**
	 * Sizes the banner, then hands it the banner list once per banner entry; with a null or empty
	 * list no images are set.
	 */
	private void setupBanner(LinliquanTieZiList parsedTieziList,
			LinliquanBannerView bannerView2, boolean isrefresh) {

		configLayoutParams(bannerView2);
		for (int i = 0; tieziList.getData().getBannerlist() != null
				&& i < tieziList.getData().getBannerlist().size(); i++) {
			bannerView2.setImageList(tieziList.getData().getBannerlist());
		}
	}

	/**
	 * Height is 0.4625 of screen width: a 1080 px screen gives (int) 499.5 = 499 px. The banner's
	 * params must be LinearLayout.LayoutParams, or the cast throws.
	 */
	public void configLayoutParams(View bannerView2) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerView2
				.getLayoutParams();
		lp.height = (int) (displayMetrics.widthPixels * 0.4625F);
		lp.width = displayMetrics.widthPixels;
		bannerView2.setLayoutParams(lp);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The type extra is compared to literal strings; any other value, or a tid not found,
		// leaves the list untouched.
		String type = intent.getStringExtra("type");
		if (type != null) {
			if (type.equals("2131362403")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					tieziList.getData().getTielist().remove(position);
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("2131362491")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1) {
					// Copies the is_favour and parise_number extras onto the matching post.
					tieziList.getData().getTielist().get(position)
							.setIs_favour(intent.getStringExtra("is_favour"));
					tieziList.getData()
							.getTielist()
							.get(position)
							.setFavour_count(
									intent.getStringExtra("parise_number"));
					adapter.notifyDataSetChanged();
				}
			} else if (type.equals("commlistchanged")) {
				int position = getTieziPosition(intent.getStringExtra("tid"));
				if (position != -1
						&& tieziList.getData().getTielist().size() > 0) {
					// The count is parsed as an int and incremented, e.g. "7" becomes "8"; a
					// non-numeric count throws NumberFormatException.
					String comment_count = tieziList.getData().getTielist()
							.get(position).getComment_count();
					tieziList.getData()
							.getTielist()
							.get(position)
							.setComment_count(
									(Integer.parseInt(comment_count) + 1) + "");
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made on the activity in onViewReady.
		if (changeReceiver != null) {
			getActivity().unregisterReceiver(changeReceiver);
		}
	}

	@Override
	public void onDestroyView() {
		// Without this the button would stay on the activity window after the fragment's view is
		// gone.
		if (floatingView != null && floatingView.getParent() != null) {
			((ViewGroup) floatingView.getParent()).removeView(floatingView);
		}
		super.onDestroyView();
	}

	/**
	 * Returns the first post whose id equals tid, or -1 when there is none, including for a null
	 * tid.
	 */
	public int getTieziPosition(String tid) {
		for (int i = 0; i < tieziList.getData().getTielist().size(); i++) {
			if (tieziList.getData().getTielist().get(i).getId().equals(tid)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		// Rows are shifted by one against tieziList. The read-count request ignores its result,
		// and the detail screen opens without waiting for it.
		params.addBodyParameter("tid", tieziList.getData().getTielist().get(position - 1).getId());
		params.addBodyParameter("estate_id", ac.estateId);
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("Tie/AddRead", params), params,
				new RequestCallBack<String>() {

					public void onFailure(HttpException error, String msg) {

					}

					public void onSuccess(ResponseInfo<String> responseInfo) {

					}
				});
		Bundle bundle = new Bundle();
		bundle.putString("tid", tieziList.getData().getTielist().get(position - 1).getId());
		bundle.putString("user_id", ac.userId);
		UIHelper.jumpTo(getActivity(), LinliBaTieziDetailActivity.class,
				bundle);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Build.VERSION.SDK_INT > 11) {
			ClipboardManager cmb = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the post text with android.text.ClipboardManager; returning true consumes the
			// long press so no click follows.
			cmb.setText(tieziList.getData().getTielist().get(position - 1)
					.getContent());
			AppContext.showToast("复制内容成功！");
		} else if (Build.VERSION.SDK_INT <= 11) {
			ClipboardManager cmb = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(tieziList.getData().getTielist().get(position - 1)
					.getContent());
			AppContext.showToast("复制内容成功！");
		}
		return true;
	}

	@Override
	public void configUpdate() {
		// Registering as scroll-state listener is what makes the list call scrollSate.
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
		listView.setScrollStateListener(this);
	}

	@Override
	public void onGlobalLayout() {
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	public void onPullDownRefresh() {
		loadData(true);
	}

	@Override
	public void onLoadingMore() {
		loadData(false);
	}

	@Override
	public void scrollSate(boolean scrollingFlag) {
		// The floating view shows while scrolling, only if the page is visible, and hides when
		// scrolling stops.
		if (scrollingFlag) {
			if (isUserVisible) {
				floatingView.setVisibility(View.VISIBLE);
			}
		} else {
			floatingView.setVisibility(View.INVISIBLE);
		}

		if (listView.getFirstVisiblePosition() == 0) {
			if (scrollPending) {
				scrollPending = false;
				listView.postDelayed(new Runnable() {
					
					public void run() {
					}
				}, 1000);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Can run before onViewReady, hence the null check; when the page is shown, the button
		// reappears only if the list is scrolled past row 0.
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible = isVisibleToUser;
		if (floatingView != null) {
			if (isVisibleToUser) {
				if (listView.getFirstVisiblePosition() > 0) {
					floatingView.setVisibility(View.VISIBLE);
				}
			} else {
				floatingView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Reads fragment.gridTopicList directly, so its count follows that list; every item id is 0.
	 * Rows are reused, an empty cover shows system_photo, and '#' is stripped from names, so
	 * "#Pets#" shows as "Pets".
	 */
	public static class GridViewAdapter extends BaseAdapter {

		final LinlibaPlazaFragment fragment;
		
		public GridViewAdapter(final LinlibaPlazaFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public int getCount() {
			return fragment.gridTopicList.getData().size();
		}

		@Override
		public Topic getItem(int position) {
			return fragment.gridTopicList.getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(fragment.getActivity(), R.layout.view_plaza_topic_grid_cell, null);
			}
			ImageView imageView = ((ImageView)convertView.findViewById(R.id.ig_cover));
			TextView textView = ((TextView)convertView.findViewById(R.id.tv_title));
			
			if (Func.isEmpty(getItem(position).getCover())) {
				
				imageView.setImageResource(R.drawable.system_photo);
			}else{
				fragment.ac.imageLoader.displayImage(getItem(position).getCover(), imageView, fragment.imageOptions);
			}
			
			textView.setText(getItem(position).getName().replace("#", ""));
			return convertView;
		}

	}

	/**
	 * Same as GridViewAdapter, but backed by listTopicList and the list cell layout.
	 */
	public static class ListViewAdapter extends BaseAdapter {

		final LinlibaPlazaFragment fragment;
		
		public ListViewAdapter(final LinlibaPlazaFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public int getCount() {
			return fragment.listTopicList.getData().size();
		}

		@Override
		public Topic getItem(int position) {
			return fragment.listTopicList.getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = View.inflate(fragment.getActivity(), R.layout.view_plaza_topic_list_cell, null);
			}
			ImageView imageView = ((ImageView)convertView.findViewById(R.id.ig_cover));
			TextView textView = ((TextView)convertView.findViewById(R.id.tv_title));

			if (Func.isEmpty(getItem(position).getCover())) {
				imageView.setImageResource(R.drawable.system_photo);
			}else{
				fragment.ac.imageLoader.displayImage(getItem(position).getCover(), imageView, fragment.imageOptions);
			}
			
			textView.setText(getItem(position).getName().replace("#", ""));
			return convertView;
		}

	}
}
