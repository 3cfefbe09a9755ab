package com.b.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the lock SDK's bundled statistics agent: nothing is sent; events are written to
 * the log under the tag "Stats".
 */
public class o_2 {
    public static String url;

    public static void a(Context context, String serverUrl, String key) {
        url = serverUrl;
    }

    public static void a() {
    }

    public static void a(Context context) {
    }

    public static void a(Context context, String event) {
        Log.d("Stats", event);
    }

    public static void b(Context context, String event, String label) {
        Log.d("Stats", event + " " + label);
    }

    public static void c(Context context, String event, String json) {
        Log.d("Stats", event + " " + json);
    }
}
