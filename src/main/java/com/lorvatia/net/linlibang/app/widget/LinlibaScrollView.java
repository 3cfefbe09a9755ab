/*
 * A ScrollView that stops intercepting drags that began below the top of a given ListView, so the
 * list scrolls instead. The press position is recorded on ACTION_DOWN and compared on each
 * ACTION_MOVE with the list's top edge in window coordinates.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 按下位置在列表下方时，拖动不被本控件拦截
 */
public class LinlibaScrollView extends ScrollView {

	/**
	 * Must be set through setListView before any move gesture reaches onInterceptTouchEvent.
	 */
	private ListView listview;
	private int downX;
	private int downY;

	public LinlibaScrollView(Context context) {
		super(context);
	}

	public LinlibaScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listview) {
		this.listview = listview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = true;
		int[] location = new int[2];
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// The down event still goes to ScrollView so it can record the start of a possible
			// drag.
			intercept = super.onInterceptTouchEvent(ev);
			break;

		case MotionEvent.ACTION_MOVE:
			listview.getLocationInWindow(location);
			// For example, with the list top at 600, a press at y 700 returns false and the list
			// gets the move, while a press at 300 returns true and the ScrollView takes it.
			if (downY > location[1]) {
				intercept = false;
			} else {
				intercept = true;
			}
			break;

		default:
			// Up, cancel and other actions keep the default ScrollView handling.
			intercept = super.onInterceptTouchEvent(ev);
		}
		return intercept;
	}

}
