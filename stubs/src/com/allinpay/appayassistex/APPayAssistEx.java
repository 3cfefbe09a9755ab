// Stand-in for the Allinpay bank-card payment control (not served by any registry): no payment is made; its screen answers "1" (cancelled) unless a test sets its answer.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {
    public static final int REQUEST_CODE = 11;
    public static final String RESULT_KEY = "allinpay_result";

    static String answer = "1";

    /** Only tests call this. */
    public static void setTestAnswer(String payResult) {
        answer = payResult;
    }

    public static void startPay(Activity activity, String payData, String mode) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("pay_data", payData), REQUEST_CODE);
    }

    /** The stand-in's pay screen: finishes at once with the answer. */
    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, answer));
            finish();
        }
    }
}
