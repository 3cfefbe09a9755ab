// Stand-in for the bundled lock SDK's logger (not served): writes to logcat under the given tag.
package com.applog.core;

import android.util.Log;

public final class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    private static String fmt(String msg, Object... args) {
        return args.length == 0 ? msg : String.format(msg, args);
    }

    public void d(String msg, Object... args) {
        Log.d(tag, fmt(msg, args));
    }

    public void e(String msg, Object... args) {
        Log.e(tag, fmt(msg, args));
    }
}
