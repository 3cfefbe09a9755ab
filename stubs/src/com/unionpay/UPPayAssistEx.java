// Stand-in for the UnionPay payment control (not served by any registry): no payment is made; its screen answers "cancel" in pay_result unless a test sets its answer.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    public static final int REQUEST_CODE = 10;

    static String answer = "cancel";

    /** Only tests call this. */
    public static void setTestAnswer(String payResult) {
        answer = payResult;
    }

    public static String answer() {
        return answer;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        ((Activity) context).startActivityForResult(new Intent(context, PayActivity.class).putExtra("tn", tn), REQUEST_CODE);
        return 0;
    }
}
