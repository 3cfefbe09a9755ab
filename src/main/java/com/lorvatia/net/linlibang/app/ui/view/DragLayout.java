package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each the height of this layout: the first child (page 1) above
 * the second (page 2). Pulling up at the bottom of page 1 opens page 2, pulling down at the top of
 * page 2 goes back; either can also be asked for with animTopOrBottom.
 */
public class DragLayout extends ViewGroup {
    public interface PageChangeNotifier {
        void onChange(int page);
    }

    public PageChangeNotifier pageChangeListener;
    public int page = 1;
    public final Scroller scroller;
    public final int touchSlop;
    public float downY, lastY;
    public boolean dragging;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageChangeListener(PageChangeNotifier listener) {
        pageChangeListener = listener;
    }

    /** A positive distance goes back to page 1, a negative one opens page 2. */
    public void animTopOrBottom(View view, int distance) {
        toPage(distance > 0 ? 1 : 2);
    }

    public void toPage(int newPage) {
        int target = newPage == 1 ? 0 : getHeight();
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
        if (newPage != page) {
            page = newPage;
            if (pageChangeListener != null) pageChangeListener.onChange(page);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        if (changed) scrollTo(0, page == 1 ? 0 : b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() < 2) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View current = getChildAt(page - 1);
                if (Math.abs(dy) > touchSlop && ((page == 1 && dy < 0 && !current.canScrollVertically(1))
                        || (page == 2 && dy > 0 && !current.canScrollVertically(-1)))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int y = getScrollY() - (int) (ev.getY() - lastY);
                    scrollTo(0, Math.max(0, Math.min(y, getHeight())));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int moved = page == 1 ? getScrollY() : getHeight() - getScrollY();
                    toPage(moved > getHeight() / 6 ? 3 - page : page);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
