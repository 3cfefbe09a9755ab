package cn.draberex.baseblock.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-down refresh and load-more around one content view (the layout's child). Pulling down
 * while the content is at its top shows the header; released past the header's height it starts
 * refreshing and asks the delegate for new data until endRefreshing. Pushing up while the content
 * is at its end asks the delegate for more, once a gesture; when the delegate answers true the footer shows until
 * endLoadingMore.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /**
         * True when a load has started (the footer stays until endLoadingMore), false when there is nothing more.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayoutDelegate mDelegate;
    public BGAMeiTuanRefreshViewHolder mRefreshViewHolder;
    public View mHeaderView, mFooterView, mContentView;
    public int mHeaderHeight;
    public boolean mPullDownRefreshEnable = true;
    public boolean mIsLoadingMoreEnabled = true;
    public boolean mRefreshing, mLoadingMore, mPulling, mAskedMore;
    public float mDownY;
    public final int mTouchSlop;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGAMeiTuanRefreshViewHolder holder) {
        mRefreshViewHolder = holder;
        mIsLoadingMoreEnabled = holder.isLoadingMoreEnabled();
        if (mContentView == null) {
            mContentView = getChildAt(0);
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mHeaderView = holder.getRefreshHeaderView();
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setHeaderPadding(-mHeaderHeight);
        if (mContentView != null) {
            LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            mContentView.setLayoutParams(lp);
        }
        mFooterView = holder.getLoadMoreFooterView();
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPullDownRefreshEnable(boolean enable) {
        mPullDownRefreshEnable = enable;
    }

    public void setRefreshEnable(boolean enable) {
        setPullDownRefreshEnable(enable);
    }

    public void setIsLoadingMoreEnabled(boolean enable) {
        mIsLoadingMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    private void setHeaderPadding(int top) {
        if (mHeaderView != null) {
            mHeaderView.setPadding(0, top, 0, 0);
        }
    }

    private boolean contentAtTop() {
        return mContentView == null || !mContentView.canScrollVertically(-1);
    }

    private boolean contentAtBottom() {
        return mContentView == null || !mContentView.canScrollVertically(1);
    }

    /**
     * Shows the header and asks the delegate for new data, as a released pull does.
     */
    public void beginRefreshing() {
        if (mRefreshing || mRefreshViewHolder == null) {
            return;
        }
        mRefreshing = true;
        setHeaderPadding(0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        mRefreshing = false;
        if (mRefreshViewHolder != null) {
            mRefreshViewHolder.changeToPullDown();
        }
        setHeaderPadding(-mHeaderHeight);
    }

    public void stopRefreshing() {
        endRefreshing();
    }

    public void beginLoadingMore() {
        if (mLoadingMore || mRefreshing || !mIsLoadingMoreEnabled || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mLoadingMore = true;
            if (mFooterView != null) {
                mFooterView.setVisibility(VISIBLE);
            }
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                mAskedMore = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mPullDownRefreshEnable && !mRefreshing && mHeaderView != null && contentAtTop()) {
                    mPulling = true;
                    return true;
                }
                if (dy < -mTouchSlop && !mAskedMore && contentAtBottom()) {
                    mAskedMore = true;
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return super.onTouchEvent(ev);
        }
        int top = (int) ((ev.getY() - mDownY) / 2) - mHeaderHeight;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setHeaderPadding(Math.max(top, -mHeaderHeight));
                if (top >= 0) {
                    mRefreshViewHolder.changeToReleaseRefresh();
                } else {
                    mRefreshViewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (top >= 0 && ev.getAction() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
            default:
                return true;
        }
    }
}
