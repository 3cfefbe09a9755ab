// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.data;

public class a_2 {
    public int i = 3500;
    public String j;

    public int a() {
        return i;
    }
}
