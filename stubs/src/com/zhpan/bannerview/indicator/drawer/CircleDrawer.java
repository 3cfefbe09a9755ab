// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): Circle dots.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zhpan.bannerview.manager.IndicatorOptions;

public class CircleDrawer extends BaseDrawer {
    public CircleDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    void drawSlider(Canvas canvas, RectF rect) {
        canvas.drawOval(rect, paint);
    }
}
