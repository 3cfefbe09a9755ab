// Stand-in for the Alipay SDK's PayTask (not served by any registry): no payment is made; it answers 6001 (cancelled) unless a test sets its answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String answer = "6001";

    public PayTask(Activity activity) {
    }

    /** Only tests call this. */
    public static void setTestAnswer(String resultStatus) {
        answer = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("memo", "");
        result.put("result", "");
        return result;
    }

    public static void a(PayTask task) {
    }
}
