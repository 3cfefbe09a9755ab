package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row's label text.
 */
public class LabeledTextView extends TextView {

    public LabeledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
