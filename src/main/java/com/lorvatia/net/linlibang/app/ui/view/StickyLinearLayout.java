package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar pinned over a list: setDelay gives how far below the bar its twin in the list's header
 * stands; setStickyView moves the bar down onto the twin while it is lower, and keeps it at the
 * top once the twin has scrolled past.
 */
public class StickyLinearLayout extends LinearLayout {
    public int delay;

    public StickyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setStickyView() {
        setTranslationY(Math.max(0, delay));
    }
}
