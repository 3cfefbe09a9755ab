package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two pages in one place: the first child (the goods) shows; setAutoDown brings up the second (its
 * picture-and-text details) in its place.
 */
public class ScrollViewContainer extends FrameLayout {

    public ScrollViewContainer(Context context) {
        super(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.GONE);
        }
    }

    public void setAutoDown() {
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.VISIBLE);
            getChildAt(0).setVisibility(View.GONE);
        }
    }
}
