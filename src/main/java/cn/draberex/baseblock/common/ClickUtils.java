package cn.draberex.baseblock.common;

import android.os.SystemClock;
import android.view.View;

import cn.draberex.baseblock.BaseApplication;

/**
 * 防止重复点击：同一个目标在间隔时间内的第二次点击算作重复点击
 */
public class ClickUtils {

    /**
     * 两次点击的默认最短间隔 (ms)
     */
    public static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * 慢点击的最短间隔 (ms)
     */
    public static final long SLOW_CLICK_DELAY_TIME = 3000;

    private static long lastClickTime;
    private static long lastClickUptime;
    private static long lastSlowClickTime;
    private static Object lastTarget;

    public static boolean isFastDoubleClick() {
        return check(null, MIN_CLICK_DELAY_TIME, null);
    }

    public static boolean isFastDoubleClick(Object target) {
        return check(target, MIN_CLICK_DELAY_TIME, null);
    }

    public static boolean isFastDoubleClick(View view, long interval) {
        return check(view, interval, null);
    }

    /**
     * @param tips 重复点击时的提示，为空时不提示
     */
    public static boolean isFastDoubleClick(long interval, String tips) {
        return check(null, interval, tips);
    }

    public static boolean isFastDoubleClick(View view, long interval, String tips) {
        return check(view, interval, tips);
    }

    /**
     * True when SLOW_CLICK_DELAY_TIME has passed since the last click that passed this check,
     * e.g. before a request that is still running may be sent again.
     */
    public static synchronized boolean isslowClick() {
        long time = System.currentTimeMillis();
        if (time - lastSlowClickTime >= 0 && time - lastSlowClickTime < SLOW_CLICK_DELAY_TIME) {
            return false;
        }
        lastSlowClickTime = time;
        return true;
    }

    private static synchronized boolean check(Object target, long interval, String tips) {
        long time = System.currentTimeMillis(), uptime = SystemClock.uptimeMillis();
        boolean sameTarget = lastTarget == null ? target == null : lastTarget.equals(target);
        // a check repeated at the same instant of the app's clock (a show that passes through an overload) is the same click
        boolean fast = sameTarget && uptime != lastClickUptime && time - lastClickTime >= 0 && time - lastClickTime < interval;
        if (fast) {
            if (!Check.isEmpty(tips)) {
                BaseApplication.showToast(tips);
            }
            // The first click of a burst counts, so repeated taps don't push the window on.
            return true;
        }
        lastClickTime = time;
        lastClickUptime = uptime;
        lastTarget = target;
        return false;
    }
}
