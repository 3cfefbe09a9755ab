/*
 * Emoji picker panel, built once the view has been inflated from XML. It inflates a pager layout
 * and creates one grid page for each 27 emoji in Default.DATA, with a blank page at each end. It
 * also adds a matching row of dot indicators and wires paging so that landing on a blank end page
 * moves back to the neighbouring emoji page. Each grid tap is turned into an index into the emoji
 * array using the current page, then reported to OnCorpusSelectedListener as a selection or, for
 * grid position 27, as a deletion. pageViews and pointViews share their indices, and the
 * page-change and dot code rely on this.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.EmojiAdapter;
import com.lorvatia.net.linlibang.app.ui.adapter.ViewPagerAdapter;
import cn.draberex.baseblock.common.DeviceUtility;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.rockerhieu.emojicon.emoji.Default;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

public class EmojiRelativeLayout extends RelativeLayout implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * The pager and the dot row are looked up in the inflated layout, so they stay null until
	 * onFinishInflate runs.
	 */
	ViewPager vp_face;
	LinearLayout layout_point;
	private ArrayList<View> pageViews;
	ArrayList<View> pointViews;
	private Context context;
	private List<EmojiAdapter> emojiAdapters;

	/**
	 * The constructors only keep the context. The panel is built in onFinishInflate.
	 */
	public EmojiRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public EmojiRelativeLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public EmojiRelativeLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * onItemClick calls this listener without a null check, so it must be set before the user can
	 * tap an emoji.
	 */
	private OnCorpusSelectedListener mListener;

	public void setOnCorpusSelectedListener(
			OnCorpusSelectedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		onCreate();
	}

	private void onCreate() {
		// Order matters: the dots are created from pageViews, and paging reads pointViews, so both
		// lists must exist before Init_Data sets the adapter.
		Init_View();
		Init_viewPager();
		Init_Point();
		Init_Data();
	}

	private void Init_View() {
		// 表情面板布局
		View view = View.inflate(context, 2130903160, null);
		vp_face = (ViewPager) view.findViewById(R.id.vp_contains);
		layout_point = (LinearLayout) view
				.findViewById(R.id.iv_line_in_viewpager);
		addView(view);

	}

	private void Init_viewPager() {
		pageViews = new ArrayList<View>();
		View nullView1 = new View(context);
		// 设置透明背景
		nullView1.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView1);

		emojiAdapters = new ArrayList<EmojiAdapter>();
		data = Default.DATA;
		// 每页27个表情
		int pageCount = data.length % 27 == 0 ? data.length / 27
				: data.length / 27 + 1;
		for (int i = 0; i < pageCount; i++) {
			GridView view = new GridView(context);
			// Each adapter gets its page number i, but the pager shows that page at position i + 1
			// because of the leading blank page.
			EmojiAdapter adapter = new EmojiAdapter(context, i);
			view.setAdapter(adapter);
			emojiAdapters.add(adapter);
			view.setOnItemClickListener(this);
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(0);
			view.setVerticalSpacing(Func.Dp2Px(context, 11f));
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			pageViews.add(view);
		}
		// With both blank pages there are pageCount + 2 positions, and pager position p shows
		// emoji page p - 1.
		View nullView2 = new View(context);
		// 设置透明背景
		nullView2.setBackgroundColor(Color.TRANSPARENT);
		pageViews.add(nullView2);
	}

	private void Init_Point() {
		pointViews = new ArrayList<View>();
		View point;
		for (int i = 0; i < pageViews.size(); i++) {
			point = new View(context);
			LinearLayout.LayoutParams layoutParams_point = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(DeviceUtility.dip2px(context, 6f),
							DeviceUtility.dip2px(context, 6f)));
			layoutParams_point.leftMargin = DeviceUtility.dip2px(context, 8f);
			layoutParams_point.rightMargin = DeviceUtility.dip2px(context, 8f);
			point.setLayoutParams(layoutParams_point);
			// 未选中的圆点
			point.setBackgroundResource(2130837545);
			layout_point.addView(point);
			// The dots for the blank end pages are hidden, so only emoji pages show a dot.
			if (i == 0 || i == pageViews.size() - 1) {
				point.setVisibility(View.GONE);
			}
			// Position 1 starts selected, matching setCurrentItem(1) in Init_Data.
			if (i == 1) {
				// 选中的圆点
				point.setBackgroundResource(2130837544);
			}
			pointViews.add(point);
		}

	}

	private void Init_Data() {
		vp_face.setAdapter(new ViewPagerAdapter(pageViews));
		// Opens on the first emoji page instead of the blank page at 0.
		vp_face.setCurrentItem(1);
		vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				draw_Point(position);
				// 首尾为空白页，滑到时退回相邻的表情页
				if (position == pointViews.size() - 1 || position == 0) {
					if (position == 0) {
						vp_face.setCurrentItem(position + 1);
						layout_point.getChildAt(1)
								.setBackgroundResource(2130837544);
					} else {
						vp_face.setCurrentItem(position - 1);
						layout_point
								.getChildAt(position - 1)
								.setBackgroundResource(2130837544);
					}

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void draw_Point(int index) {
		// The loop starts at 1, so the first dot is never repainted; the last dot is repainted but
		// stays hidden.
		for (int i = 1; i < pointViews.size(); i++) {
			if (index == i) {
				layout_point.getChildAt(i).setBackgroundResource(2130837544);
			} else {
				layout_point.getChildAt(i).setBackgroundResource(2130837545);
			}
		}
	}

	private Emojicon[] data;

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 每页最后一项为删除键
		if (position == 27) {
			mListener.onCorpusDeleted();
		} else if ((vp_face.getCurrentItem() - 1) * 27 + position < data.length) {

			// The listener receives the position within the grid, not the index into the array.
			mListener.onCorpusSelected(
					data[(vp_face.getCurrentItem() - 1) * 27 + position],
					position);
		}
	}

	/**
	 * 表情选择和删除的回调
	 */
	public interface OnCorpusSelectedListener {

		/**
		 * 选中表情
		 * 
		 * @param emojicon
		 *            the emojicon
		 * @param index
		 *            the index
		 */
		public void onCorpusSelected(Emojicon emojicon, int index);

		/**
		 * 删除表情
		 */
		public void onCorpusDeleted();
	}
}
