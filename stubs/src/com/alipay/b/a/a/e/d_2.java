// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.b.a.a.e;

public class d_2 {
    public static void a(Throwable e) {
    }
}
