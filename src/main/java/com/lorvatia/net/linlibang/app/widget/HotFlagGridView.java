/*
 * Wraps a HotFlagViewPager in a fixed-height row. init inflates home_flag_grid_indicator, binds
 * its views into ViewHolder through xUtils injection, sizes the row and adds it. config stores the
 * items and click listener, then initGirdView passes both to the pager and attaches a touch
 * listener. That listener drives the pager's isClick flag: it is cleared on down, move and
 * extra-pointer-down, and set again on up, cancel, outside and pointer-up. During a move it also
 * stops ancestors from intercepting, and it releases them on lift.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HotFlagGridView extends LinearLayout {

	private View rootView;
	private Context context;

	public HotFlagGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HotFlagGridView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.ac = (AppContext) context.getApplicationContext();

		holder = new ViewHolder();
		rootView = View.inflate(context, R.layout.home_flag_grid_indicator,
				null);
		ViewUtils.inject(holder, rootView);

		LinearLayout.LayoutParams fp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.home_flag_indicator));
		// The height comes from the home_flag_indicator dimension, so the row does not grow or
		// shrink with its pages.
		holder.rootView.setLayoutParams(fp);
		addView(rootView);
	}

	public void config(ArrayList<String> items,
			HotFlagViewPager.OnPageGridItemClickListener onPageGridItemClickListener) {
		this.onPageGridItemClickListener = onPageGridItemClickListener;
		this.items = items;
		// items must be non-null, because initGirdView calls items.size().
		initGirdView();
	}

	ViewHolder holder;

	public class ViewHolder {

		// 滚动的viewPager
		@ViewInject(R.id.pagerview2)
		public HotFlagViewPager pager;

		@ViewInject(R.id.rootView)
		public LinearLayout rootView;

	}

	private AppContext ac;
	private HotFlagViewPager.OnPageGridItemClickListener onPageGridItemClickListener;
	private ArrayList<String> items;

	public void initGirdView() {

		holder.pager.config(items, onPageGridItemClickListener);

		// 设置一个页面的缓存限制
		holder.pager.setOffscreenPageLimit(3);
		holder.pager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					holder.pager.setIsClick(false);
					break;
				case MotionEvent.ACTION_UP:
					holder.pager.setIsClick(true);
					// Lifting the finger removes the intercept block, so enclosing scrollable
					// parents get touches again.
					holder.pager.getParent().requestDisallowInterceptTouchEvent(
							false);
					break;
				case MotionEvent.ACTION_MOVE:
					holder.pager.setIsClick(false);
					// While the finger moves, ancestors may not intercept, so the horizontal swipe
					// stays with the pager.
					holder.pager.getParent().requestDisallowInterceptTouchEvent(
							true);
					break;
				case MotionEvent.ACTION_CANCEL:
					holder.pager.setIsClick(true);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					holder.pager.setIsClick(true);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					holder.pager.setIsClick(false);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					holder.pager.setIsClick(true);
					break;
				}
				// Returning false leaves the event for the pager's own handling, so swiping and
				// item taps still work.
				return false;
			}
		});

		if (items.size() > 1) {
		}

	}

}
