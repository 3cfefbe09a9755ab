/*
 * Fetches a response in the background and copies the timeout and return-URL settings from its
 * st_sdk_config object into the given config. It then saves those values as JSON under the
 * alipay_cashier_dynamic_config key. Every exception is swallowed, so the config keeps its earlier
 * values when the fetch or parse fails.
 */
package paymentconfig;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.packet.d_2;
import com.alipay.sdk.util.i_2;
import com.alipay.sdk.util.k_2;

import org.json.JSONObject;

public final class DynamicConfigLoader implements Runnable {
    public final com.alipay.sdk.data.a_2 config;
    public final Context context;

    public DynamicConfigLoader(com.alipay.sdk.data.a_2 config, Context context) {
        this.config = config;
        this.context = context;
    }

    /** Fetches the dynamic SDK config, applies it and stores it in the preferences. */
    @Override
    public final void run() {
        try {
            d_2 request = new com.alipay.sdk.packet.impl.b_2();
            com.alipay.sdk.packet.b_2 response = request.a(context, "", k_2.a(context), true);
            // A null response skips both the update and the save.
            if (response != null) {
                // With an empty body the fields are not updated but are still saved.
                if (!TextUtils.isEmpty(response.b)) {
                    try {
                        JSONObject sdkConfig = new JSONObject(response.b).optJSONObject("st_sdk_config");
                        // Missing keys fall back to 3500 and the default URL. If st_sdk_config is
                        // absent, sdkConfig is null and the throw is swallowed, leaving both
                        // fields unchanged.
                        config.i = sdkConfig.optInt("timeout", 3500);
                        config.j = sdkConfig.optString("tbreturl", "http://h5.m.taobao.com/trade/paySuccess.html?bizOrderId=$OrderId$&").trim();
                    } catch (Throwable ignored) {
                    }
                }
                try {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("timeout", config.a());
                        json.put("tbreturl", config.j);
                        i_2.a(com.alipay.sdk.sys.b_2.a().a, "alipay_cashier_dynamic_config", json.toString());
                    } catch (Exception ignored) {
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
