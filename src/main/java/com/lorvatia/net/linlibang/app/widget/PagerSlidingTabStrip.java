package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the tab strip; the strip itself is ui.view.PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip extends com.lorvatia.net.linlibang.app.ui.view.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
