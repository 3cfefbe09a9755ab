package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 签到页榜单月份的标签条
 */
public class SignPagerSlidingTabStrip extends PagerSlidingTabStrip {

    public SignPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public SignPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
