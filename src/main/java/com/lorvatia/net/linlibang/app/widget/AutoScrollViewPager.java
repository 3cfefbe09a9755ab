package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.ui.view.AutoViewPager;

/**
 * A pager turning its pages by itself once started.
 */
public class AutoScrollViewPager extends AutoViewPager {

    private long interval = 5000;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        super.setInterval(interval);
    }
}
