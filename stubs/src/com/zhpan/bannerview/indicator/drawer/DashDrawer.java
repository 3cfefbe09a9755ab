// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): Dash dots.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zhpan.bannerview.manager.IndicatorOptions;

public class DashDrawer extends BaseDrawer {
    public DashDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    void drawSlider(Canvas canvas, RectF rect) {
        canvas.drawRect(rect.left, rect.centerY() - 2, rect.right, rect.centerY() + 2, paint);
    }
}
