// Stand-in for zhpan BannerViewPager (com.zhpan.bannerview, refused by the registry): how the page dots look.
package com.zhpan.bannerview.manager;

public class IndicatorOptions {
    public static final int STYLE_CIRCLE = 0, STYLE_DASH = 2, STYLE_ROUND_RECT = 4;

    private int indicatorStyle = STYLE_CIRCLE;
    public int pageSize, currentPosition;
    public float sliderWidth = 12f, sliderGap = 10f, sliderHeight = 12f;
    public int normalColor = 0x88FFFFFF, checkedColor = 0xFFFFFFFF;

    public int getIndicatorStyle() {
        return indicatorStyle;
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
    }
}
