package com.lorvatia.net.linlibang.app.widget;

import android.support.v4.view.ViewPager;

/**
 * Page indicator bound to a ViewPager; it receives page change events and can forward them to
 * another listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener
{

	/**
	 * Bind the indicator to a ViewPager.
	 */
	void setViewPager(ViewPager view);

	/**
	 * Bind the indicator to a ViewPager, starting at the given position.
	 */
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * Set the current page of both the ViewPager and indicator.
	 */
	void setCurrentItem(int item);

	/**
	 * Set a page change listener which will receive forwarded events.
	 */
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Notify the indicator that the page list has changed.
	 */
	public void notifyDataSetChanged();
}
