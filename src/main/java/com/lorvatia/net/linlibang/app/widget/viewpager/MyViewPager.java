package com.lorvatia.net.linlibang.app.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * A pager of grid pages that follows its own page changes (onPageSelected).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MyViewPager.this.onPageSelected(position);
            }
        });
    }

    public void initFirstStep(ArrayList<?> items, AbsMyPagerAdapter adapter) {
        setAdapter(adapter);
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }

    /** The page now shown. */
    public void onPageSelected(int position) {
    }
}
