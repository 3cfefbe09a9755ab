// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.packet;

import android.content.Context;

public abstract class d_2 {
    /** Reaches no server: returns null. */
    public b_2 a(Context context, String body, String key, boolean post) {
        return null;
    }
}
