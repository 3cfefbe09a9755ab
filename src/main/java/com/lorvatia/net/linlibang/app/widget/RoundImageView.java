package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round picture.
 */
public class RoundImageView extends CircleImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
