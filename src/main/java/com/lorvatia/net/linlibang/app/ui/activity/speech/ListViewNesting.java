package com.lorvatia.net.linlibang.app.ui.activity.speech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list inside a list row: it takes the height of all its rows instead of scrolling. */
public class ListViewNesting extends ListView {
    public ListViewNesting(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
