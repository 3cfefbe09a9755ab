package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page, the current one marked (by the given pictures, or by colour).
 */
public class CustomIndicator extends LinearLayout {

    private int selectedRes, normalRes;

    public CustomIndicator(Context context) {
        this(context, null);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void configIndicator(int selectedRes, int normalRes) {
        this.selectedRes = selectedRes;
        this.normalRes = normalRes;
    }

    public void initIndicator(Context context, ViewPager pager) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        initIndicator(context, count, pager.getCurrentItem());
    }

    public void initIndicator(Context context, int count, int current) {
        removeAll();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            addView(dot, params);
        }
        changeIndiccator(current);
    }

    public void changeIndiccator(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView dot = (ImageView) getChildAt(i);
            boolean current = i == position;
            if (selectedRes != 0 && normalRes != 0) {
                dot.setImageResource(current ? selectedRes : normalRes);
            } else {
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                circle.getPaint().setColor(current ? 0xFFFF8A00 : 0x66000000);
                dot.setImageDrawable(circle);
            }
        }
    }

    public void removeAll() {
        removeAllViews();
    }
}
