package com.lorvatia.net.linlibang.app.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Children left to right, wrapping into rows (the flow layout of ui.view under this package's name).
 */
public class FlowLayout extends com.lorvatia.net.linlibang.app.ui.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
