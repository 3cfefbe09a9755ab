package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of the blood fat history: its readings hold the date, result and suggestion of a weight reading.
 */
public class BloodFatHistoryView extends WeightHistoryView {

    public BloodFatHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BloodFatHistoryView(Context context) {
        super(context);
    }
}
