/*
 * Drop-down popup that shows a list over a full-size mask, with in and out animations on the menu
 * layer and the mask. The constructor inflates pop_list and sets the window properties. A config
 * call must follow to look up the ListView; config(ArrayList) also creates a ListPopAdapter, which
 * setSelectedPosition needs. Background clicks, item clicks with no listener, and the window's
 * dismiss listener all call the animated dismiss. That dismiss is gated by the animating flag and
 * a 300 ms fast-click check, and the real PopupWindow dismiss runs only once the out animation
 * ends. showPopupWindow shows the popup when it is hidden and dismisses it when it is showing.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.draberex.baseblock.common.ClickUtils;
import cn.draberex.baseblock.model.BaseItem;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.adapter.ListPopAdapter;

import java.util.ArrayList;

/**
 * 復用PopupWindow
 */
public class ListPopWindow extends PopupWindow {
	public Context context;

	/** 避免快速點擊動畫使用 */
	public boolean animating = false;

	/** 是否可以關閉快速點擊的想法 */
	public boolean closeClickLock = false;

	/** 被連接的view */
	public View anchorView;
	/**
	 * Full-size background view v_bg, animated with dd_mask_in and dd_mask_out behind the menu.
	 */
	public View maskView;
	/**
	 * Root of the inflated pop_list layout. Any click that reaches it starts the animated dismiss.
	 */
	public View rootView;
	/** 菜單 */
	public LinearLayout menuView;

	/**
	 * Stays null until config or config(ArrayList) runs initListView.
	 */
	public ListView listView;
	public OnPopDismissListener dismissListener;// 收起回調
	/**
	 * Created only by config(ArrayList). setSelectedPosition uses it directly, so that config must
	 * come first.
	 */
	public ListPopAdapter adapter;
	/** popwindow裡的listview裡的item點擊監聽 */
	public OnPopListItemClickListener itemClickListener;
	/** 選中的Item的position */
	public int selectedPosition = 0;

	public ListPopWindow(Context context) {
		super();
		this.context = context;
		init(context);
	}

	/**
	 * 数据源在popwindow外部传入（没有在popwindow中new adapter），下面方法可以直接使用， 如果是内部new的就传空ArrayList<BaseItem>
	 */
	public ListPopWindow config(ArrayList<BaseItem> mDatas) {
		// Example: if selectedPosition is already 2, row 2 is marked in the new adapter before the
		// adapter is attached.
		initListView();
		adapter = new ListPopAdapter(context);
		adapter.setDatas(mDatas);
		adapter.setSelectedPosition(selectedPosition);
		listView.setAdapter(adapter);
		return this;
	}

	@Override
	public void dismiss() {
		// Returns without acting while an animation runs, or when ClickUtils reports a repeat
		// within 300 ms.
		if (animating || ClickUtils.isFastDoubleClick(300L, null))
			return;
		maskView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_out));
		Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.dd_menu_out);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting defers the real dismiss past the animation callback. animating is
				// cleared only after it, so calls arriving during the out animation are ignored.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						if (ListPopWindow.this != null)
							invokeSuperDismiss();
						animating = false;
					}
				});
			}
		});
		menuView.startAnimation(outAnimation);
	}

	/** 没有动画效果的 dimiss!!你最好别用 */
	private void invokeSuperDismiss() {
		// Goes around the overridden dismiss to remove the window at once, with no animation or
		// guards.
		super.dismiss();
	}

	/**
	 * 可用于某些项目按键回退传递消息使用
	 */
	public void dismissPoppupWindow() {
		dismiss();
	}

	/**
	 * 自定义listAdapter
	 */
	public ListPopWindow setListAdapter(BaseAdapter adapter) {
		if (adapter != null) {
			this.listView.setAdapter(adapter);
		} else {
			this.listView.setAdapter(this.adapter);
		}
		return this;
	}

	/**
	 * popwindow里的listview里的item点击监听
	 */
	public void setListItemClickListener(OnPopListItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * popwindow关闭时的回调
	 */
	public void setPopDismissListener(OnPopDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		adapter.setSelectedPosition(selectedPosition);
		listView.setSelection(selectedPosition);
	}

	@Override
	public void showAsDropDown(View anchor) {
		// Setting closeClickLock lets a show through even within 300 ms of a previous guarded
		// call; a running animation still blocks it.
		if (animating || (ClickUtils.isFastDoubleClick(300L, null) && !closeClickLock))
			return;
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if (animating || (ClickUtils.isFastDoubleClick(300L, null) && !closeClickLock))
			return;
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	/**
	 * 显示带有动画效果的窗口，用于某些没有动画效果的地方
	 */
	public void showPopupWindow(View anchorView) {
		// Saves the anchor for the item and dismiss callbacks; a call while already showing runs
		// the animated dismiss instead.
		if (!this.isShowing()) {
			this.anchorView = anchorView;
			showAsDropDown(this.anchorView);
			// The mask fades in while the menu animates in. animating stays true until the menu
			// animation ends, and dismiss calls are ignored meanwhile.
			maskView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dd_mask_in));
			Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.dd_menu_in);
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					animating = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					animating = false;
				}
			});
			menuView.startAnimation(inAnimation);
		} else {
			dismissPoppupWindow();
		}
	}

	public ListPopWindow config() {
		initListView();
		return this;
	}

	/**
	 * 初始化
	 */
	@SuppressWarnings("deprecation")
	private void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.pop_list, null);
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPoppupWindow();
			}
		});
		maskView = rootView.findViewById(R.id.v_bg);// 背景
		menuView = (LinearLayout) rootView.findViewById(R.id.ll_pop);// 动画层

		setContentView(rootView);
		// MATCH_PARENT on both sides makes the layout, mask included, fill the window, so taps
		// outside the menu land on the root.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		setFocusable(true);
		// Focusable and outside-touchable let back presses and outside touches close the popup.
		setOutsideTouchable(true);
		update();

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// With a transparent window background, the mask view is what appears behind the menu.
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popup_animation);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Passes the anchor stored by showPopupWindow, which is null if the popup was
				// never shown through it.
				if (dismissListener != null) {
					dismissListener.onPopDismiss(anchorView);
				}
				dismissPoppupWindow();
			}
		});
	}

	/**
	 * 初始化
	 */
	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.list_view);
		listView.setDivider(ContextCompat.getDrawable(context, R.drawable.d_dadada));// 替换为自定义颜色
		// A 1-pixel divider drawn with the d_dadada drawable between rows.
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
				// The tapped row is marked and refreshed at once. The callback or dismiss runs 100
				// ms later on a Handler.
				if (adapter != null) {
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (itemClickListener != null) {
							// When a listener is set, closing the popup is left to it; without
							// one, the popup dismisses itself.
							itemClickListener.onPopItemClick(ListPopWindow.this, position, anchorView);
						} else {
							dismissPoppupWindow();
						}
					}
				}, 100);
			}
		});
	}

	/** 弹窗关闭时的回调 */
	public interface OnPopDismissListener {
		void onPopDismiss(View anchorView);
	}

	/** 弹框中的Item点击回调 */
	public interface OnPopListItemClickListener {
		/**
		 * Receives the popup itself so the handler can dismiss or update it, plus the clicked
		 * position and the stored anchor.
		 */
		void onPopItemClick(ListPopWindow poplist, int position, View anchorView);
	}
}
