// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): the dots in a row, the current one in the checked colour.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.zhpan.bannerview.manager.IndicatorOptions;

abstract class BaseDrawer implements IDrawer {
    final IndicatorOptions options;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaseDrawer(IndicatorOptions options) {
        this.options = options;
    }

    @Override
    public void onDraw(Canvas canvas, int width, int height) {
        float total = options.pageSize * options.sliderWidth + (options.pageSize - 1) * options.sliderGap;
        float left = (width - total) / 2f, top = height - options.sliderHeight * 2;
        for (int i = 0; i < options.pageSize; i++) {
            paint.setColor(i == options.currentPosition ? options.checkedColor : options.normalColor);
            float x = left + i * (options.sliderWidth + options.sliderGap);
            drawSlider(canvas, new RectF(x, top, x + options.sliderWidth, top + options.sliderHeight));
        }
    }

    abstract void drawSlider(Canvas canvas, RectF rect);
}
