// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.util;

import android.content.Context;

public class k_2 {
    public static String a(Context context) {
        return context.getPackageName();
    }
}
