package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A row text ending in an arrow, telling that a tap opens more.
 */
public class TextViewWithArrow extends TextView {

    public TextViewWithArrow(Context context) {
        this(context, null);
    }

    public TextViewWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.ic_media_play, 0);
    }
}
