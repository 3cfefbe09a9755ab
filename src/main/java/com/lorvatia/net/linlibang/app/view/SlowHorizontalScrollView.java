/*
 * A HorizontalScrollView whose flings travel more slowly: every fling velocity is divided by 8
 * before the standard scroller gets it.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlowHorizontalScrollView extends HorizontalScrollView {
    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowHorizontalScrollView(Context context) {
        super(context);
    }

    @Override
    public void fling(int velocityX) {
        // Integer division truncates toward zero and keeps the sign, so -4000 becomes -500 and 7
        // becomes 0.
        super.fling(velocityX / 8);
    }
}
