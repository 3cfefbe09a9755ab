/*
 * Makes a LabeledEditText for phone numbers: both constructors run the same init, which limits
 * input to 15 characters and sets a numeric input type.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * 电话号码输入框
 */
public class PhoneLabeledEditText extends LabeledEditText {
    public PhoneLabeledEditText(Context context, AttributeSet set, int i)
    {
        super(context, set, i);
        init(context);
    }

    public PhoneLabeledEditText(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    private void init(Context context) {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(15)
        };
        this.setFilters(filters);

        // 只允许输入数字
        this.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
