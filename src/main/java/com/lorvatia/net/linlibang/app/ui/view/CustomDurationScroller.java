/*
 * A Scroller that multiplies the duration of each timed scroll by durationFactor.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {

    public double durationFactor = 1;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double durationFactor) {
        this.durationFactor = durationFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: a factor of 2 turns 250 ms into 500 ms, and because the cast truncates, 1.5 ×
        // 333 gives 499. The default of 1 keeps durations as passed.
        super.startScroll(startX, startY, dx, dy, (int) (durationFactor * duration));
    }
}
