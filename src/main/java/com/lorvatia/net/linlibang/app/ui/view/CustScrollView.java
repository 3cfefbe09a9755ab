/*
 * A ScrollView that keeps its parent from intercepting touches while it scrolls. It gives up any
 * gesture that starts with the content scrolled to the bottom and then drags upward. It also
 * forwards each change of vertical scroll position to an optional OnScrollListener.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustScrollView extends ScrollView {

    public boolean atBottom = true;
    public float downY = 0;
    public boolean allowIntercept = true;
    public OnScrollListener scrollListener;

    public CustScrollView(Context context) {
        this(context, null);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int computeVerticalScrollRange() {
        // super.computeVerticalScrollRange()去计算总长度
        // super.computeVerticalScrollOffset() 就是 getScrollY() 滑动的偏移长度
        // super.computeVerticalScrollExtent() 就是 getMeasuredHeight() 本身这个view的自身长度
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            allowIntercept = true;
            // Example: a content range of 2000, a view height of 800 and a scrollY of 1199 give
            // 1999 ≥ 1998, so this counts as the bottom; the 2 px tolerance absorbs rounding.
            atBottom = getScrollY() + getMeasuredHeight() >= computeVerticalScrollRange() - 2;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                // Once released, every following move of the gesture skips the ScrollView's own
                // handling and returns false.
                return false;
            }
            // downY minus the current y is positive when the finger moves up, which asks to scroll
            // further past the end of the content.
            if (atBottom && downY - ev.getRawY() > 2) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // Until the gesture is released, the parent is asked not to intercept, so the ScrollView
        // keeps it.
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        b = super.dispatchTouchEvent(ev);
        return b;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes only the new vertical offset t; the horizontal values are dropped.
            scrollListener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
