// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.app;

import android.app.Activity;

public class b_2 {
    private Activity activity;
    private boolean proceed;

    public static void b(b_2 task) {
    }

    public static void a(b_2 client, boolean proceed) {
        client.proceed = proceed;
    }

    public static Activity a(b_2 client) {
        return client.activity;
    }
}
