package com.lorvatia.net.linlibang.app.widget.wheel.date;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class ScreenInfo {

    private final DisplayMetrics metrics;

    public ScreenInfo(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int getWidth() {
        return metrics.widthPixels;
    }
}
