package com.lorvatia.net.linlibang.app.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled down past a threshold to refresh: the listener's onPullDownToRefresh
 * runs, the header shows until onPullDownRefreshComplete; reaching the end may load more
 * (onPullUpToRefresh) until onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    protected OnRefreshListener<T> mRefreshListener;
    protected final TextView mHeader;
    protected boolean mPullRefreshing, mPullLoading;
    protected boolean mScrollLoadEnabled = false;
    protected boolean mHasMoreData = true;
    private float mDownY;
    private int mPull;
    private final int mTouchSlop, mThreshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setTextColor(0xFF999999);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The content shows its top, so a pull down refreshes. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mPullRefreshing
                && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mPull = (int) (ev.getY() - mDownY) / 2;
                mHeader.setVisibility(mPull > 0 ? VISIBLE : GONE);
                mHeader.setText(mPull >= mThreshold ? "\u677e\u5f00\u5237\u65b0" : "\u4e0b\u62c9\u5237\u65b0");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull >= mThreshold)
                    startPullRefreshing();
                else
                    mHeader.setVisibility(GONE);
                mPull = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startPullRefreshing() {
        if (mPullRefreshing)
            return;
        mPullRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        mHeader.setText("\u6b63\u5728\u5237\u65b0...");
        if (mRefreshListener != null)
            mRefreshListener.onPullDownToRefresh(this);
    }

    /** Refreshes as a released pull does, after delayMillis. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullRefreshing();
            }
        }, delayMillis);
    }

    /** Asks for the next page, once, when there may be more. */
    protected void startLoading() {
        if (mPullLoading || mPullRefreshing || !mHasMoreData || !mScrollLoadEnabled)
            return;
        mPullLoading = true;
        if (mRefreshListener != null)
            mRefreshListener.onPullUpToRefresh(this);
    }

    public void onPullDownRefreshComplete() {
        mPullRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        mPullLoading = false;
    }
}
