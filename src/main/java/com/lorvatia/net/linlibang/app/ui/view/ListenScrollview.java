/*
 * ScrollView that passes each scroll position change to one optional listener. It gives the new
 * and previous horizontal and vertical offsets in the same order as onScrollChanged.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/***
 * 名稱：可以监听滚动事件的scrollview
 * 功能：监听滚动事件的scrollview
 */
public class ListenScrollview extends ScrollView {
    /** scrollview滚动回调 */
    public OnScrollListener scrollListener;
    /** 滚动监听回调接口 */
    public interface OnScrollListener {
        /**
         * 监听到滚动事件
         */
        void onScroll(int l, int t, int oldl, int oldt);
    }

    public ListenScrollview(Context context) {
        // Both shorter constructors chain to the three-argument one, with null attributes and
        // style 0.
        this(context, null);
    }

    public ListenScrollview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenScrollview(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * 滚动位置变化时通知回调
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so the view's own scroll handling is done before the listener
        // sees the offsets. With no listener set, nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScroll(l, t, oldl, oldt);

    }

    /**
     * 设置滚动事件回调
     */
    public void setOnScrollListener(OnScrollListener scrollListener) {
        // A new listener replaces the previous one; passing null stops notifications.
        this.scrollListener = scrollListener;
    }

    /**
     * 获取滚动事件回调
     * @return OnScrollListener
     */
    public OnScrollListener getOnScrollListener() {
        return scrollListener;
    }
}
