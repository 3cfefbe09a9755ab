// Stand-in for the bundled lock SDK's logger (not served): writes to logcat.
package com.tool.log;

import android.util.Log;

public final class Logger2 {

    private Logger2() {
    }

    public static void debug(String msg, Object... args) {
        Log.d("Logger2", args.length == 0 ? msg : String.format(msg, args));
    }
}
