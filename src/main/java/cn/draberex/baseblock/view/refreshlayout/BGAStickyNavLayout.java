package cn.draberex.baseblock.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Three children, top to bottom: a header, a navigation bar and the content. Pushing up first
 * scrolls the header away, after which the bar sticks to the top and the content list scrolls;
 * pulling down with the list at its top brings the header back.
 */
public class BGAStickyNavLayout extends LinearLayout {
    public AbsListView mDirectAbsListView;
    public float mLastY;
    public boolean mDragging;
    public final int mTouchSlop;

    public BGAStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDirectAbsListView(AbsListView listView) {
        mDirectAbsListView = listView;
    }

    private int headerHeight() {
        return getChildCount() < 3 ? 0 : getChildAt(0).getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() >= 3) {
            View nav = getChildAt(1);
            View content = getChildAt(2);
            int height = getMeasuredHeight() - nav.getMeasuredHeight();
            content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    private boolean listAtTop() {
        return mDirectAbsListView == null || !mDirectAbsListView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop
                        && ((dy < 0 && getScrollY() < headerHeight()) || (dy > 0 && getScrollY() > 0 && listAtTop()))) {
                    mDragging = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !mDragging && Math.abs(ev.getY() - mLastY) > mTouchSlop) {
            mDragging = true;
            mLastY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mDragging) {
            int y = getScrollY() - (int) (ev.getY() - mLastY);
            scrollTo(0, Math.max(0, Math.min(y, headerHeight())));
            mLastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        }
        return true;
    }
}
