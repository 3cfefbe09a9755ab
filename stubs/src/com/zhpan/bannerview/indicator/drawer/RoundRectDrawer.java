// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): RoundRect dots.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.zhpan.bannerview.manager.IndicatorOptions;

public class RoundRectDrawer extends BaseDrawer {
    public RoundRectDrawer(IndicatorOptions options) {
        super(options);
    }

    @Override
    void drawSlider(Canvas canvas, RectF rect) {
        canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, paint);
    }
}
