/*
 * A ListView that keeps its parent from intercepting touches. The exception is a gesture that
 * starts with the list scrolled to the top and then pulls downward; the list then stops handling
 * that gesture so the parent can take it.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustListView extends ListView {

    public boolean atTop = true;
    public float downY = 0;
    public boolean allowIntercept = true;

    public CustListView(Context context) {
        this(context, null);
    }

    public CustListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * At the top means the list is empty, or the first item is position 0 and its top lies within
     * 2 px of the top padding.
     */
    private boolean isAtTop() {
        return (getChildCount() == 0 || getFirstVisiblePosition() == 0 && Math.abs(
                getChildAt(0).getTop() - getPaddingTop()) < 2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            allowIntercept = true;
            // The top state is read once per gesture, at the down event.
            atTop = isAtTop();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (!allowIntercept) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // Example: a down at raw y 500 with the list at the top, then a move to 503, is 3 px
            // downward, over the 2 px slop, so the rest of the gesture is left to the parent.
            if (atTop && ev.getRawY() - downY > 2) {
                allowIntercept = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        }
        // allowIntercept being true here means the parent is asked not to intercept.
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        b = super.dispatchTouchEvent(ev);
        return b;
    }
}
