// Stand-in for the bundled lock SDK's logger (not served): the logcat logger of com.common.log, with verbose.
package com.app.logging;

import android.util.Log;

import com.common.log.Logger;

public final class Logger2 extends Logger {

    private Logger2(String tag) {
        super(tag);
    }

    public static Logger2 tag(String tag) {
        return new Logger2(tag);
    }

    public void verbose(String msg, Object... args) {
        Log.v(tag, fmt(msg, args));
    }
}
