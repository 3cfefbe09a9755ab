/*
 * A paging view whose pages are grids of string items. newAbsMyPagerAdapter builds a pager adapter
 * whose getView inflates home_flag_grid for each page and fills its MyGridView2 with an adapter
 * from newAbsMyGridViewAdapter. The constructor installs an adapter over an empty list; config
 * swaps in new items and a listener and installs a fresh adapter. Taps arrive at
 * mIOnItemClickListener, which forwards the tapped string only while isClick is true. That flag is
 * set by HotFlagGridView's touch listener and reset in onPageSelected.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.viewpager.AbsMyGridViewAdapter;
import com.lorvatia.net.linlibang.app.widget.viewpager.AbsMyPagerAdapter;
import com.lorvatia.net.linlibang.app.widget.viewpager.IOnItemClickListener;
import com.lorvatia.net.linlibang.app.widget.viewpager.MyViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HotFlagViewPager extends MyViewPager {

	
	private Context mContext = null;
	LayoutInflater mInflater = null;
	
	public HotFlagViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Field initializers have already run after super, so items is the empty list and
		// mIOnItemClickListener is non-null here.
		initFirstStep(items, newAbsMyPagerAdapter());
	}

	ArrayList<String> items= new ArrayList<String>();
	/**
	 * Starts true, so a tap works before any touch listener has changed it.
	 */
	boolean isClick = true;

	public boolean isClick() {
		return isClick;
	}

	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}
	OnPageGridItemClickListener onPageGridItemClickListener;
	
	public void config(ArrayList<String> items, OnPageGridItemClickListener onPageGridItemClickListener) {
		
		this.onPageGridItemClickListener=onPageGridItemClickListener;
		
		this.items=items;
		// The field holds the caller's list itself. mIOnItemClickListener indexes into it later,
		// so it must match what the new adapter displays.
		initFirstStep(items, newAbsMyPagerAdapter());
	}
	
	/**
	 * 创建分页的适配器，每页是一个网格
	 */
	private AbsMyPagerAdapter newAbsMyPagerAdapter() {
		mAbsMyPagerAdapter = new AbsMyPagerAdapter(mContext, items,
				mIOnItemClickListener) {

			@Override
			public MyGridView2 getView(
					ArrayList<?> items,
					int curPage) {
				// Each page inflates its own layout. The grid receives the whole item list
				// together with curPage and its containing layout, and the grid alone is returned
				// as the page view.
				LinearLayout mLinearLayouts = (LinearLayout) mInflater.inflate(
						R.layout.home_flag_grid, null);
				MyGridView2 mMyGridView2 = (MyGridView2) mLinearLayouts
						.findViewById(R.id.mylistView1);
				mMyGridView2.initFirstStep(items,
						mIOnItemClickListener, curPage, mLinearLayouts);
				mMyGridView2.setAdapter(newAbsMyGridViewAdapter(items,
						curPage));
				return mMyGridView2;
			}
		};

		return mAbsMyPagerAdapter;
	}

	private AbsMyPagerAdapter mAbsMyPagerAdapter = null;

	
	
	
	/**
	 * 每一页要现实的item内容，创建新的适配器
	 */
	final
	AbsMyGridViewAdapter newAbsMyGridViewAdapter(
			ArrayList<?> items, int pageIndex) {
		AbsMyGridViewAdapter mAbsMyGridViewAdapter = new AbsMyGridViewAdapter(
				mContext) {
			@Override
			public View getItemView(int position, Object object,
					View convertView) {
				ItemViewHolder itemViewHolder;
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.home_flag_item, null);

					itemViewHolder = new ItemViewHolder();
					ViewUtils.inject(itemViewHolder,
							convertView);

					convertView.setTag(itemViewHolder);

				} else {
					// A recycled cell reuses the holder stored in its tag, so injection runs only
					// once per inflated view.
					itemViewHolder = (ItemViewHolder) convertView.getTag();
				}

				// The right-hand line alternates: position 4 shows it and position 5 hides it.
				// INVISIBLE keeps the line's space, so the cell layout does not shift.
				if (position % 2 == 0) {
					itemViewHolder.hot_flag_item_right_line
							.setVisibility(View.VISIBLE);
				} else {
					itemViewHolder.hot_flag_item_right_line
							.setVisibility(View.INVISIBLE);
				}

				itemViewHolder.hot_flag_item_name.setText(object.toString());

				return convertView;
			}

		};
		mAbsMyGridViewAdapter.initFirstStep(items, pageIndex);
		return mAbsMyGridViewAdapter;
	}

	private int mCurPage = 0;

	class ItemViewHolder {

		@ViewInject(R.id.hot_flag_item_name)
		public TextView hot_flag_item_name;

		@ViewInject(R.id.hot_flag_item_right_line)
		public TextView hot_flag_item_right_line;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// 获取到目前选中的页数
		mCurPage = getCurrentPage();
		// Every scroll callback blocks parent interception so an ancestor cannot take over
		// mid-swipe. onPageSelected lifts the block again.
		getParent().requestDisallowInterceptTouchEvent(true);
		View child = getChildAt(position);
		if (child != null) {
			child.setFocusable(false);
			child.setFocusableInTouchMode(false);
		}
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		// Re-enables clicks once a page settles, in case the last gesture left isClick false.
		isClick = true;
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	
	
	
	IOnItemClickListener mIOnItemClickListener = new IOnItemClickListener() {
		@Override
		public void onItemClick(int position) {
			// With no listener set, taps are ignored.
			if(onPageGridItemClickListener==null){
				return;
			}
			if (isClick) {
				// position is used directly as an index into items, so an out-of-range value makes
				// items.get throw.
				onPageGridItemClickListener.onPageGridItemClick(items.get(position));
			}
		}
	};
	
	public interface OnPageGridItemClickListener {
		public void onPageGridItemClick(String title);
	}
}
