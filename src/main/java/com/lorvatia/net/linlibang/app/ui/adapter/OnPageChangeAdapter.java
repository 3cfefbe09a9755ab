/*
 * Implements all three ViewPager page-change callbacks as empty methods, so a subclass can
 * override only the callback it needs.
 */
package com.lorvatia.net.linlibang.app.ui.adapter;

import android.support.v4.view.ViewPager;

public class OnPageChangeAdapter implements ViewPager.OnPageChangeListener{

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
