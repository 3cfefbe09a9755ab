// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): draws the page dots.
package com.zhpan.bannerview.indicator.drawer;

import android.graphics.Canvas;

public interface IDrawer {
    /** Draws the dots centred at the bottom of a page width by height. */
    void onDraw(Canvas canvas, int width, int height);
}
