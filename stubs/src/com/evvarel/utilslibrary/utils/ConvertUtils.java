// Stand-in for the maker's unpublished utilslibrary (no registry serves it): only the members the app calls.
package com.evvarel.utilslibrary.utils;

import android.content.res.Resources;

public class ConvertUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }
}
