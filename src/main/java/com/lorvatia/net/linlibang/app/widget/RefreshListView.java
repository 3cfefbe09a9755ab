/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both kept hidden by
 * negative padding. onTouchEvent turns a downward drag into header top padding and moves between
 * the pull-down and release-to-refresh states. On release, configAnimation animates the padding
 * back. When that animation ends, the shared type field decides whether onPullDownRefresh is
 * called. onScrollStateChanged shows and animates the footer once the last row is reached, and
 * then calls onLoadingMore. The owner calls onRefreshFinish after either load so the loading flags
 * and the header are reset.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.interfaces.OnRefreshListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;

public class RefreshListView extends ListView implements
		android.widget.AbsListView.OnScrollListener {

	// 1.头布局vs尾布局
	private LinearLayout mHeaderView;
	private LinearLayout mFooterView;
	/**
	 * Measured once in initFooter; its negative is the bottom padding that hides the footer.
	 */
	private int mFooterViewHeight;
	OnRefreshListener mOnRefreshListener;
	private ScrollStateListener mScrollStatelistener;

	// 2.treu 可以下拉刷新 false 不可以
	private boolean isEnabledPullDownRefresh;

	// 3.down 屏幕的y坐标
	private int downY = -1;

	// 4.y的偏移量
	private int diffY;

	// 5.箭头旋转动画
	private RotateAnimation upAnim;
	private RotateAnimation downAnim;

	// 6.三种状态
	private final int PULL_DOWN = 0;
	private final int RELEASE_REFRESH = 1;
	private final int REFRESHING = 2;

	// 7.当前状态 0表示下拉刷新
	private int currentState = PULL_DOWN;

	// 8.头布局控件
	private ImageView ivArrow;
	private ProgressBar mProgressbar;
	private TextView tvState;

	// 9.控制padding-top
	private int paddingTop;

	// 定义footerview
	private int count;
	private boolean useGetcount = true;

	// 自定定义headerview
	private View mCustomHeaderView;

	// 定义头布局控件的高度
	private int mPullDownHeaderViewHeight;
	/**
	 * Selects what a configAnimation run does. 2 animates bottom padding and then loads more, 1
	 * triggers the pull-down refresh at the end, and 0 only collapses. It is set back to 0 after
	 * each run.
	 */
	int type = -1;
	private int mListViewYOnScreen = -1;
	private ValueAnimator valueAnimator;
	private ArrayList<String> imgs_thumbnail = new ArrayList<String>();
	private ArrayList<String> imgs_original = new ArrayList<String>();
	boolean isLoadingMore = false;
	boolean isPullDownRefresh = false;
	private boolean isEnabledLoadingMore = false;
	public boolean has_more_data = true;
	/**
	 * False while a configAnimation run is in progress; the touch and scroll handlers start no new
	 * animation until it ends.
	 */
	boolean animationFinish = true;

	private TextView foot_tv;
	private int[] screenLocation;

	private int elseHeaderViewHeight = 1280;
	private boolean canPullRefresh = true;
	/**
	 * Set once the header holds a custom view. At that point botom records the header's on-screen
	 * bottom as the reference for later drags.
	 */
	private boolean finish = false;
	private LinearLayout ll_header_view;
	private int botom=1280;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArrayList<String> getImgs_thumbnail() {
		return imgs_thumbnail;
	}

	public void setImgs_thumbnail(ArrayList<String> imgs_thumbnail) {
		this.imgs_thumbnail = imgs_thumbnail;
	}

	public ArrayList<String> getImgs_original() {
		return imgs_original;
	}

	public void setImgs_original(ArrayList<String> imgs_original) {
		this.imgs_original = imgs_original;
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initHeader();
		initFooter();
	}

	// 初始化尾布局
	private void initFooter() {

		// 1.加载布局文件转换成view对象
		mFooterView = (LinearLayout) LinearLayout.inflate(getContext(),
				R.layout.layout_refresh_listview_footview, null);

		mFooterView.measure(0, 0); // 手动测量控件的宽和高
		mFooterViewHeight = mFooterView.getMeasuredHeight();
		foot_tv = (TextView) mFooterView.findViewById(R.id.tv_foot);
		foot_tv.setText("加载更多");
		screenLocation = new int[2];
		mFooterView.getLocationOnScreen(screenLocation);
		// 2.设置padding-bottom 为 -mFooterViewHeight 可以隐藏该控件
		mFooterView.setPadding(0, 0, 0, -mFooterViewHeight);

		// 3.添加尾布局
		addFooterView(mFooterView);

		// 4.对底部的控件设置触摸的监听事件
		mFooterView.setOnTouchListener(new OnTouchListener() {
			// Returning true consumes every touch that reaches the footer view.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// 5.对ListView的滚动状态进行监听
		setOnScrollListener(this);

	}

	private void initHeader() {
		// 1.加载布局文件转换成view
		mHeaderView = (LinearLayout) LinearLayout.inflate(getContext(),
				R.layout.layout_refresh_listview_headview, null);

		ll_header_view = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_header_view);
		mProgressbar = (ProgressBar) mHeaderView
				.findViewById(R.id.pb_headerview);
		ivArrow = (ImageView) mHeaderView.findViewById(R.id.iv_headerview_down);
		tvState = (TextView) mHeaderView.findViewById(R.id.tv_headerview_state);

		// 2.手动设置padding-top 为负的高度 一开始不显示
		ll_header_view.measure(0, 0);
		// Hiding by the height minus one leaves one pixel of the header row, e.g. a measured
		// height of 101 gives a padding of -100.
		mPullDownHeaderViewHeight = ll_header_view.getMeasuredHeight() - 1;
		ll_header_view.setPadding(0, -mPullDownHeaderViewHeight, 0, 0);

		// 3.添加头布局
		addHeaderView(mHeaderView);
		mHeaderView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// 4.初始化特效动画
		initAnimation();

	}

	private void initAnimation() {

		// 1.向上翻转180度的动画
		upAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// upAnim flips the arrow from 0 to -180 degrees. downAnim continues from -180 to -360,
		// which is the start angle again. fillAfter on both keeps the final angle between flips.
		upAnim.setDuration(500);
		upAnim.setFillAfter(true); // 设置保留动画状态

		// 2.向下翻转360度的动画
		downAnim = new RotateAnimation(-180, -360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		downAnim.setDuration(500);
		downAnim.setFillAfter(true); // 设置保留动画状态

	}

	/**
	 * 添加自定义头布局
	 * 
	 * @param customHeaderView
	 */
	public void addCustomHeaderView(View customHeaderView) {

		// The custom view is appended after the pull-down row. This gives the header more than one
		// child, which switches onTouchEvent to the visible-rect check.
		mCustomHeaderView = customHeaderView;
		mHeaderView.addView(mCustomHeaderView);
	}

	/**
	 * 移除自定义头布局
	 * 
	 * @param customHeaderView
	 */
	public void removeCustomHeaderView(View customHeaderView) {
		mCustomHeaderView = customHeaderView;
		mHeaderView.removeView(mCustomHeaderView);
	}

	/**
	 * 添加尾布局
	 * 
	 * @param customHeaderView
	 */
	public void addCustomFootView(View customHeaderView) {

		mCustomHeaderView = customHeaderView;
		// Index 0 places the view above the footer's text row; the same mCustomHeaderView field
		// stores it.
		mFooterView.addView(mCustomHeaderView, 0);
	}

	// 移除头布局和尾部局
	public void removeHeadAndFooterView() {

		removeHeaderView(mHeaderView);
		removeFooterView(mFooterView);
	}

	/**
	 * 向header里添加第二个view.
	 * 
	 * @param view
	 *            the view
	 */
	public void addCustomHeaderSecondView(View view) {
		mHeaderView.addView(view);
	}

	/**
	 * 用于比较头布局可见区域的底部位置
	 */
	private Rect rect = new Rect();

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Runs once, on the first touch after a custom view was added: botom becomes the header's
		// visible bottom, the reference used in ACTION_MOVE.
		if (!finish) {
			if (mHeaderView.getChildCount() > 1) {
				finish = true;
				mHeaderView.getGlobalVisibleRect(rect);
				botom = rect.bottom;
			}
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Each gesture starts allowed to pull; ACTION_MOVE may revoke this until ACTION_UP
			// restores it.
			canPullRefresh = true;
			downY = (int) ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:

			if (downY == -1) {
				// 没有收到ACTION_DOWN时以当前位置为起点
				downY = (int) ev.getY();
			}

			if (isEnabledPullDownRefresh) {
				if (currentState == REFRESHING) { // 如果是"正在刷新中",不执行后续操作
					break;
				}

				// The difference is scaled, e.g. downY 100 and y 300 gives 200 * 7 / 10 = 140.
				diffY = (int) (ev.getY() - downY) * 7 / 10; // y的偏移量
				// With a custom header, the pull is blocked once the header's visible bottom lies
				// above the recorded botom, i.e. the header has been partly scrolled away. Without
				// one, it is blocked as soon as a row other than the header is first.
				if (mHeaderView.getChildCount() > 1) {
					mHeaderView.getGlobalVisibleRect(rect);
					if (botom > rect.bottom) {
						canPullRefresh = false;
					}
				} else {
					if (canPullRefresh && getFirstVisiblePosition() > 0) {
						canPullRefresh = false;
					}
				}

				if (canPullRefresh) {// 第1个是不是完全可见
					// paddingTop moves from hidden towards shown as diffY grows. With a header
					// height of 100, diffY 60 gives -40 (pull-down state) and diffY 140 gives 40
					// (release state).
					paddingTop = -mPullDownHeaderViewHeight + (diffY);
					if (diffY > 0
							&& (getFirstVisiblePosition() == 0)) { // 向下滑动.且当前第一个条目是第0个,才对headerview做滑动

						if (paddingTop < 0 && currentState != PULL_DOWN) { // 下拉刷新状态
							currentState = PULL_DOWN;
							refreshPullDownHeaderState();
						} else if (paddingTop >= 0
								&& currentState != RELEASE_REFRESH) {// 释放刷新状态
							currentState = RELEASE_REFRESH;
							refreshPullDownHeaderState();
						}
						// The pull is capped at the pixel height Func.Dp2Px returns for 120.
						if (paddingTop >= Func.Dp2Px(getContext(), 120)) {
							paddingTop = Func.Dp2Px(getContext(), 120);
						}
						ll_header_view.setPadding(0, paddingTop, 0, 0);
						// diffY is positive here, so this returns false without calling super, and
						// the list does not scroll for this event.
						return Math.abs(diffY) == 0 ? true : false;
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			canPullRefresh = true;
			downY = -1; // 重置按下坐标
			// A partial pull released in the pull-down state animates from the last paddingTop
			// back to hidden over 1000 ms. While another animation runs, the event falls through
			// to super instead.
			if (currentState == PULL_DOWN && getFirstVisiblePosition() == 0
					&& ll_header_view.getPaddingTop() < 0
					&& ll_header_view.getPaddingTop() > -mPullDownHeaderViewHeight) {
				type = 0;
				if (animationFinish) {
					configAnimation(paddingTop, -mPullDownHeaderViewHeight,
							ll_header_view, 1000); // 自动回弹到收缩状态
					return false;
				}
			}
			// 判断当前状态是"释放刷新",则应该变成"正在刷新"状态
			else if (currentState == RELEASE_REFRESH) {
				// Release past the threshold: the state becomes REFRESHING and the header
				// collapses. type 1 makes the end of that animation call onPullDownRefresh.
				if (animationFinish) {
					type = 1;
					currentState = REFRESHING;
					refreshPullDownHeaderState(); // 刷新头布局的view
					configAnimation(paddingTop, -mPullDownHeaderViewHeight,
							ll_header_view, 1000); // 自动回弹到收缩状态
					return true;
				}
			} else {
				// Neither case applies, so the stored paddingTop is cleared for the next gesture.
				paddingTop = 0;
			}
		}
		return super.onTouchEvent(ev);

	}

	// 4.刷新头布局的view
	private void refreshPullDownHeaderState() {
		// Only updates the display: the arrow flip and label for the two pull states, and the
		// spinner in place of the arrow while refreshing. onRefreshFinish reverses the REFRESHING
		// changes.
		switch (currentState) {
		case PULL_DOWN:
			ivArrow.startAnimation(downAnim); // 做向下翻转动画
			tvState.setText("下拉刷新");
			break;
		case RELEASE_REFRESH:
			ivArrow.startAnimation(upAnim); // 做向上翻转动画
			tvState.setText("释放刷新");
			break;
		case REFRESHING:
			ivArrow.clearAnimation(); // 清除动画
			ivArrow.setVisibility(View.INVISIBLE); // 隐藏
			tvState.setText("正在刷新中");
			mProgressbar.setVisibility(View.VISIBLE); // 显示
			break;
		}
	}

	/**
	 * 设置下拉刷新头部监听.
	 * 
	 * @param listener
	 *            the new on refresh listener
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		this.mOnRefreshListener = listener;
	}

	public void setScrollStateListener(ScrollStateListener OnScrollStateListener) {
		this.mScrollStatelistener = OnScrollStateListener;
	}

	private OntouchEventListenr mOnTouchlistener;

	public void OntouchEventListener(OntouchEventListenr OnTouchlistener) {
		this.mOnTouchlistener = OnTouchlistener;
	}

	// 6.监测listview滚动状态的监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing happens unless loading more was enabled through isEnabledLoadingMore(true).
		if (!isEnabledLoadingMore)
			return;
		int lastVisiblePosition = getLastVisiblePosition();
		// Loading is checked when scrolling stops, or during a fling when the last drag moved
		// upward (diffY negative).
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				|| (scrollState == OnScrollListener.SCROLL_STATE_FLING && diffY < 0)) {
			// getCount() includes the header and footer rows, so the last position is the footer;
			// setSelection(getCount()) then jumps to the end.
			if (has_more_data && lastVisiblePosition == getCount() - 1
					&& isLoadingMore == false) {
				setSelection(getCount());
				if (useGetcount) {
					// With the header and footer attached, count + 2 subtracts count rows plus
					// those two. The footer shows only when the remainder is a multiple of 20. For
					// example, with count 0, 40 adapter rows give getCount() 42, and 40 % 20 == 0;
					// 35 rows keep it hidden. getCount() 2 means there are no rows.
					if ((getCount() - (count + 2)) % 20 == 0
							&& getCount() != 2) {
						// Shows the footer, then animates its bottom padding from 0 to hidden over
						// 500 ms; type 2 makes the end of that animation call onLoadingMore.
						mFooterView.setPadding(0, 0, 0, 0);
						foot_tv.setText("加载更多");
						if (animationFinish) {
							type = 2;
							configAnimation(0, -mFooterViewHeight, mFooterView,
									500);
						}

					} else {
						mFooterView.setPadding(0, 0, 0, -mFooterViewHeight);
					}
				} else {
					mFooterView.setPadding(0, 0, 0, 0);
					foot_tv.setText("加载更多");
					if (animationFinish) {
						type = 2;
						configAnimation(0, -mFooterViewHeight, mFooterView, 500);
					}

				}

			}

		}

	}

	public void onRefreshFinish() {
		// isLoadingMore and isPullDownRefresh are set only in configAnimation's end callback, so
		// only a load that actually started is reset here.
		if (isLoadingMore) {
			isLoadingMore = false;
			foot_tv.setText(has_more_data ? "加载完成" : "没有更多数据");
			mFooterView.setPadding(0, 0, 0, -mFooterViewHeight); // 加载刷新结束,隐藏hfooterview
		}

		// 当下拉刷新结束时,应该隐藏下拉刷新头布局,且重置状态
		if (isPullDownRefresh) {
			currentState = PULL_DOWN;
			setSelection(0);
			isPullDownRefresh = false;
			ll_header_view.setPadding(0, -mPullDownHeaderViewHeight, 0, 0); // 重置状态
			mProgressbar.setVisibility(View.INVISIBLE); // 隐藏进度条
			ivArrow.setVisibility(View.VISIBLE); // 显示箭头
			tvState.setText("下拉刷新");
		}

	}

	// 7.ListView在滚动过程中的调用
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (mScrollStatelistener != null) {
			// Index 0 is the header row, so true means the header has scrolled out of the top.
			if (firstVisibleItem >= 1) {
				mScrollStatelistener.scrollSate(true);
			} else {
				mScrollStatelistener.scrollSate(false);
			}
		}

	}

	public void isEnabledPullDownRefresh(boolean enable) {
		this.isEnabledPullDownRefresh = enable;
	}

	public void isEnabledLoadingMore(boolean enable) {
		this.isEnabledLoadingMore = enable;
	}

	protected void configAnimation(int from, int to, final View view,
			long time) {

		// from and to are padding values in pixels. type is read on every frame and at the end; it
		// picks bottom padding for 2 and top padding for any other value.
		valueAnimator = ValueAnimator.ofInt(from, to);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (type == 2) {
					view.setPadding(0, 0, 0, (Integer) animation.getAnimatedValue());
				} else {
					view.setPadding(0, (Integer) animation.getAnimatedValue(), 0, 0);
				}

			}
		});
		// The end callback clears animationFinish and dispatches on type: 1 calls
		// onPullDownRefresh after returning to the top, and 2 calls onLoadingMore. Both need a
		// listener, and type then returns to 0.
		valueAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				animationFinish = true;

				if (type == 1) {

					if (mOnRefreshListener != null) {
						isPullDownRefresh = true;
						setSelection(0);
						mOnRefreshListener.onPullDownRefresh();
					}
				} else if (type == 2) {
					if (mOnRefreshListener != null) {
						isLoadingMore = true;
						mOnRefreshListener.onLoadingMore();
					}
				}
				type = 0;

			}
		});
		valueAnimator.setDuration(time);
		valueAnimator.start();
		// animationFinish goes false after start(), so the handlers skip new animations until
		// onAnimationEnd sets it back.
		animationFinish = false;
	}

	public void setTv_Foot(String msg) {
		this.foot_tv.setText(msg);
	}

	/**
	 * count is the offset used in onScrollStateChanged's multiple-of-20 check.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 设置是否启用footerview隐藏功能.
	 * 
	 * @param use
	 *            the new use getcount
	 */
	public void setUseGetcount(boolean use) {
		this.useGetcount = use;
	}

	public void setHasMoreData(boolean has_more_data) {
		this.has_more_data = has_more_data;
	}

	public interface OntouchEventListenr {
		public void ontouch();
	}

	/**
	 * 获取ListView 滚动状态改变的监听
	 */
	public interface ScrollStateListener {
		public void scrollSate(boolean isDown);
	}

}
