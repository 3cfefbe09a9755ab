package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' name for the row text with an arrow.
 */
public class TextViewWithArrow extends com.lorvatia.net.linlibang.app.ui.view.TextViewWithArrow {

    public TextViewWithArrow(Context context) {
        super(context);
    }

    public TextViewWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
