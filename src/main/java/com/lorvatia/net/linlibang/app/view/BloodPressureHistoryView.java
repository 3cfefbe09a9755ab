package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of the blood pressure history: its readings hold the date, result and suggestion of a weight reading.
 */
public class BloodPressureHistoryView extends WeightHistoryView {

    public BloodPressureHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodPressureHistoryView(Context context) {
        super(context);
    }
}
