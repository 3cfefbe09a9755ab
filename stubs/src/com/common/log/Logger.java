// Stand-in for the bundled lock SDK's logger (not served): writes to logcat under the given tag.
package com.common.log;

import android.util.Log;

public class Logger {

    protected final String tag;

    protected Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    protected static String fmt(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public void debug(String msg, Object... args) {
        Log.d(tag, fmt(msg, args));
    }

    public void info(String msg, Object... args) {
        Log.i(tag, fmt(msg, args));
    }

    public void warn(String msg, Object... args) {
        Log.w(tag, fmt(msg, args));
    }

    public void error(String msg, Object... args) {
        Log.e(tag, fmt(msg, args));
    }

    public void exception(Throwable t, String msg, Object... args) {
        Log.e(tag, fmt(msg, args), t);
    }
}
