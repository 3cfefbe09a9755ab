// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.app;

public class h_2 {
    public static String a;

    public static String a() {
        return "";
    }
}
