package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A text field.
 */
public class LabeledEditText extends android.widget.EditText {

    public LabeledEditText(Context context) {
        super(context);
    }

    public LabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
