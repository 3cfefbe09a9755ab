/*
 * A ViewPager whose page changes animate for a fixed time, whatever duration ViewPager asks for.
 * init uses reflection to swap ViewPager's private mScroller for a FixedSpeedScroller with an
 * accelerate-decelerate curve. If the field cannot be found or set, the exception is swallowed and
 * the stock scroller stays.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class XViewPager extends ViewPager {
    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XViewPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // 通过反射替换ViewPager的滚动器，使翻页时长固定
        try {
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedSpeedScroller scroller = new FixedSpeedScroller(context, sInterpolator);
            mField.set(this, scroller);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    @SuppressLint("NewApi")
    public class FixedSpeedScroller extends Scroller {

        /**
         * Milliseconds used for every scroll, 300 unless setFixedDuration changes it; the scroller
         * is not kept after init, so only code holding it can change this.
         */
        private int mDuration = 300;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator,
                                  boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setFixedDuration(int duration) {
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy,
                                int duration) {
            // The requested duration is dropped, so every page change, whether one page or
            // several, takes mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }
}
