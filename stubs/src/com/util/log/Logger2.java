// Stand-in for the bundled lock SDK's logger (not served): writes to logcat under the given tag.
package com.util.log;

import android.util.Log;

public final class Logger2 {

    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 tag(String tag) {
        return new Logger2(tag);
    }

    public void d(String msg, Object... args) {
        Log.d(tag, args.length == 0 ? msg : String.format(msg, args));
    }
}
