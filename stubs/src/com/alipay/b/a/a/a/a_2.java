// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.b.a.a.a;

public class a_2 {
    public static String a(Throwable e) {
        return String.valueOf(e);
    }
}
