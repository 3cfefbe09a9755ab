/*
 * A ViewPager whose scrollTo does nothing, so any call that moves the pager's content through
 * scrollTo has no effect.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NoScrollViewPage extends ViewPager
{

	public NoScrollViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	public NoScrollViewPage(Context context)
	{
		super(context);

	}

	// scrolling is disabled
	@Override
	public void scrollTo(int x, int y)
	{

	}

}
