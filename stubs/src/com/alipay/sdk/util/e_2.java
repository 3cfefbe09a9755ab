// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.util;

public class e_2 {
    public interface a_2 {
        void a();
    }
}
