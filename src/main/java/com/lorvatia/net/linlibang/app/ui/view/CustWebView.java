/*
 * A WebView that keeps its parent from intercepting touches. The exception is a one-finger gesture
 * that starts with the page scrolled to the very top and drags downward by more than 2 px; from
 * then on that gesture is left to the parent.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustWebView extends WebView {

    public boolean atTop = true;
    public float downY = 0;
    public boolean allowIntercept = true;

    public CustWebView(Context context) {
        this(context, null);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isAtTop() {
        // Only an exact scroll offset of zero counts as the top.
        return getScrollY() == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = true;
        // With two or more fingers, for example a pinch, the view keeps the gesture and skips the
        // top check. This also takes back a gesture that a one-finger pull had already released.
        if (ev.getPointerCount() > 1) {
            allowIntercept = true;
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
                allowIntercept = true;
                atTop = isAtTop();
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (!allowIntercept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                // Example: a down at y 300 with scrollY 0, then a move to 304, releases the
                // gesture; the same move with scrollY at 50 does not.
                if (atTop && ev.getRawY() - downY > 2) {
                    allowIntercept = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }
        getParent().requestDisallowInterceptTouchEvent(allowIntercept);
        b = super.dispatchTouchEvent(ev);
        return b;
    }
}
