/*
 * Full-screen dimmed overlay that holds a list at its top and hides itself when its background is
 * tapped. show and close change the overlay's visibility, and each first notifies an optional
 * OpenCloseListener so callers can react. The list's data and item clicks are set through
 * setAdapter or getListView.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.lorvatia.net.linlibang.app.R;

/**
 * 半透明窗口
 */
public class DimedView extends LinearLayout implements View.OnClickListener {
	private ListView listView;
	private OpenCloseListener openCloseListener;

	public DimedView(Context context) {
		super(context);
		this.init(context);
	}

	public DimedView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.init(context);
	}

	private void init(Context context) {
		// Taps outside the list reach this layout and call close through onClick.
		this.setOnClickListener(this);
		// 背景颜色
		this.setBackgroundColor(Color.parseColor("#99000000"));
		// 下拉列表，分割线和选择器
		this.listView = new ListView(context);
		this.listView.setDivider(getResources().getDrawable(R.drawable.list_divider_line));
		this.listView.setSelector(getResources().getDrawable(R.drawable.list_item_selector_bg));
		this.listView.setBackgroundColor(Color.parseColor("#99000000"));
		// Wrap-content height keeps the list only as tall as its rows, so the rest of the overlay
		// stays the tap-to-close area.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(this.listView, layoutParams);
	}

	/**
	 * 加载的全屏View的点击事件
	 */
	@Override
	public void onClick(View v) {

		this.close();
	}

	/**
	 * 获取显示的列表的对象,以便设置数据源和响应用户的点击
	 */
	public ListView getListView() {
		return this.listView;
	}

	/**
	 * 关闭窗口
	 */
	public void close() {
		// The listener is told before the visibility changes, and close calls it even when the
		// view is already hidden.
		if (this.openCloseListener != null) {
			this.openCloseListener.close();
		}
		this.setVisibility(View.GONE);
	}

	/**
	 * 显示窗口
	 */
	public void show() {
		if (this.openCloseListener != null) {
			this.openCloseListener.open();
		}
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否正在显示
	 */
	public boolean isShowing() {
		// INVISIBLE counts as not showing, the same as GONE.
		return this.getVisibility() == View.VISIBLE;
	}

	/**
	 * 为列表设置数据源集合
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		this.listView.setAdapter(baseAdapter);
	}

	public OpenCloseListener getOpenCloseListener() {
		return openCloseListener;
	}

	public void setOpenCloseListener(
			OpenCloseListener openCloseListener) {
		this.openCloseListener = openCloseListener;
	}

	public interface OpenCloseListener {
		void open();

		void close();
	}
}
