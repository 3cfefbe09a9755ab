/*
 * Wraps ViewPager touch handling so that exceptions thrown by the superclass are dropped and the
 * event is reported as not handled.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context)
    {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            // Any exception from the superclass leaves res false, so the event counts as not
            // intercepted and the children keep receiving it.
            res = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // swallowed on purpose
        }
        return res;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            // Only IllegalArgumentException is caught here; other exceptions still propagate, and
            // a caught one makes the event count as unhandled.
            res = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // swallowed on purpose
        }
        return res;
    }
}
