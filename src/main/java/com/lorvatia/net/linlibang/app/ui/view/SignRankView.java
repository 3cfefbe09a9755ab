package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.draberex.baseblock.common.FormatUtil;

/**
 * 本月已签到天数
 */
public class SignRankView extends TextView {

    public SignRankView(Context context) {
        super(context);
    }

    public SignRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSignDays(String days) {
        setText("本月已签到 " + FormatUtil.parseInt(days) + " 天");
    }
}
