package cn.draberex.baseblock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.draberex.baseblock.R;

/**
 * Shows one of four views: the content (the child given in the layout), an error page, an empty
 * page or a loading page. The three state pages come from the msv_errorView, msv_emptyView and
 * msv_loadingView attributes, or from the library's own plain pages when none is given.
 */
public class MultiStateView extends FrameLayout {
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    public View mContentView, mErrorView, mEmptyView, mLoadingView;
    public int mViewState = VIEW_STATE_CONTENT;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        LayoutInflater inflater = LayoutInflater.from(context);
        mErrorView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_errorView, R.layout.multistate_error), this, false);
        mEmptyView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, R.layout.multistate_empty), this, false);
        mLoadingView = inflater.inflate(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, R.layout.multistate_loading), this, false);
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
        super.addView(mErrorView, -1, mErrorView.getLayoutParams());
        super.addView(mEmptyView, -1, mEmptyView.getLayoutParams());
        super.addView(mLoadingView, -1, mLoadingView.getLayoutParams());
        setView();
    }

    /**
     * The page of a state, or null for an unknown state.
     */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_LOADING:
                return mLoadingView;
            default:
                return null;
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /**
     * Puts the page inflated from layoutId in place of the page of the given state.
     */
    public void setViewForState(int layoutId, int state) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        if (state == VIEW_STATE_ERROR) {
            mErrorView = view;
        } else if (state == VIEW_STATE_EMPTY) {
            mEmptyView = view;
        } else if (state == VIEW_STATE_LOADING) {
            mLoadingView = view;
        }
        addView(view, -1, view.getLayoutParams());
        setView();
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    private void setView() {
        show(mContentView, VIEW_STATE_CONTENT);
        show(mErrorView, VIEW_STATE_ERROR);
        show(mEmptyView, VIEW_STATE_EMPTY);
        show(mLoadingView, VIEW_STATE_LOADING);
    }

    private void show(View view, int state) {
        if (view != null) {
            view.setVisibility(mViewState == state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A child added from outside (the layout's child or addView in code) becomes the content view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child != mErrorView && child != mEmptyView && child != mLoadingView) {
            mContentView = child;
            setView();
        }
    }
}
