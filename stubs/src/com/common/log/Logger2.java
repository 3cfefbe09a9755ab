// Stand-in for the bundled lock SDK's logger (not served): the same logcat logger under its other name.
package com.common.log;

public final class Logger2 extends Logger {

    private Logger2(String tag) {
        super(tag);
    }

    public static Logger2 tag(String tag) {
        return new Logger2(tag);
    }
}
