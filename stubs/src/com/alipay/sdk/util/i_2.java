// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.util;

import android.content.Context;

public class i_2 {
    public static void a(Context context, String key, String value) {
        context.getSharedPreferences("alipay_stand_in", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
