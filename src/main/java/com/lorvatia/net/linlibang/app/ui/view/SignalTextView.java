package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A door's name with its signal-strength picture before it. */
public class SignalTextView extends AppCompatTextView {

    public SignalTextView(Context context) {
        super(context);
    }

    public SignalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapSrc(int resId) {
        setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
