// Stand-in for the bundled lock SDK's event reporting (analytics, not rebuilt): writes the event to logcat only.
package com.stats.core;

import android.content.Context;
import android.util.Log;

public final class EventReporter {

    private EventReporter() {
    }

    public static void report(Context context, String event) {
        Log.d("EventReporter", event);
    }
}
