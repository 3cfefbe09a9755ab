package cn.draberex.baseblock.imagepicker;

import android.content.Context;

/**
 * Screen helpers of the picker's screens.
 */
public class Utils {
    /**
     * Height of the status bar in pixels, 0 when the system gives none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
