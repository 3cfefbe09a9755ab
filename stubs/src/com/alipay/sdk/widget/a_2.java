// Stand-in for the Alipay SDK (not served by any registry): compile-only internal, no payment is made.
package com.alipay.sdk.widget;

import android.app.Dialog;
import android.content.Context;

public class a_2 {
    private Context context;
    private a_3 dialog;

    public static a_3 c(a_2 owner) {
        return owner.dialog;
    }

    public static Context a(a_2 owner) {
        return owner.context;
    }

    public static void a(a_2 owner, a_3 dialog) {
        owner.dialog = dialog;
    }

    public class a_3 extends Dialog {
        public a_3(Context context) {
            super(context);
        }
    }
}
