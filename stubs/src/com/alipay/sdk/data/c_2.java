// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.data;

import android.content.Context;

import java.util.HashMap;

public class c_2 {
    public static String a(Context context, HashMap params) {
        return "";
    }
}
