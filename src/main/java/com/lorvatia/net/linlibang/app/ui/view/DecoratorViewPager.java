/*
 * A ViewPager that, once given nestedParent, asks that parent not to intercept touches on every
 * dispatch, intercept check and touch event. Horizontal paging is therefore not taken over by an
 * enclosing container. Without nestedParent it behaves like a plain ViewPager.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class DecoratorViewPager extends ViewPager {


    public ViewGroup nestedParent;

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Repeated on every event because a ViewGroup clears the disallow flag when a new down
        // event arrives.
        if (nestedParent != null) {
            // 拦截触摸事件，让父容器不要拦截
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (nestedParent != null) {
            // 拦截触摸事件，让父容器不要拦截
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (nestedParent != null) {

            // 拦截触摸事件，让父容器不要拦截
            nestedParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null turns the behaviour off.
     */
    public void setNestedpParent(ViewGroup nestedParent) {
        this.nestedParent = nestedParent;
    }
}
