// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.sys;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    public Context a;

    public static b_2 a() {
        return INSTANCE;
    }
}
