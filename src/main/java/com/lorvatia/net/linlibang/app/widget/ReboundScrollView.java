package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A scrolling page.
 */
public class ReboundScrollView extends android.widget.ScrollView {

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
