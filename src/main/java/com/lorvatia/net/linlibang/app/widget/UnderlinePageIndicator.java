package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the page underline.
 */
public class UnderlinePageIndicator extends com.lorvatia.net.linlibang.app.ui.view.UnderlinePageIndicator {

    public UnderlinePageIndicator(Context context) {
        super(context);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
