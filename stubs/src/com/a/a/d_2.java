package com.a.a;

import android.util.Log;

/**
 * Stand-in for the lock SDK's bundled logger: writes to android.util.Log. The root logger's
 * level e (set as d_2.a("Lope").e) is the lowest android.util.Log priority written.
 */
public class d_2 {
    public static final d_2 ROOT = new d_2("Lope");
    public int e = Log.DEBUG;
    public final String tag;

    public d_2(String tag) {
        this.tag = tag;
    }

    public static d_2 a(String name) {
        return ROOT;
    }

    public static d_2 b(String tag) {
        return new d_2(tag);
    }

    private void log(int priority, String format, Object... args) {
        if (priority >= ROOT.e) {
            Log.println(priority, tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public void a(Object message) {
        log(Log.VERBOSE, String.valueOf(message));
    }

    public void b(String format, Object... args) {
        log(Log.ERROR, format, args);
    }

    public void c(String format, Object... args) {
        log(Log.WARN, format, args);
    }

    public void d(String format, Object... args) {
        log(Log.DEBUG, format, args);
    }

    public void e(String format, Object... args) {
        log(Log.VERBOSE, format, args);
    }
}
