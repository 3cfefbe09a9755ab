package com.lorvatia.net.linlibang.app.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.PayPrepareResult;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

/**
 * 支付工具(旧版): 支付宝的结果以支付事件("2"成功,"3"失败)交给SetResultListener,
 * 银联的结果回到onActivityResult(pay_result)
 */
public class PayUtils {

	public interface SetResultListener {
		void getResult(String result);
	}

	private Activity activity;
	private SetResultListener listener;

	public PayUtils(Activity activity) {
		this(activity, "");
	}

	public PayUtils(Activity activity, String module) {
		this.activity = activity;
	}

	public void setOnRefreshListener(SetResultListener listener) {
		this.listener = listener;
	}

	public void payByAliPay(final PayPrepareResult data, String orderSn) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(data.getData().pay_info, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onAliPayResult(result.get("resultStatus"));
					}
				});
			}
		}).start();
	}

	private void onAliPayResult(String status) {
		if ("9000".equals(status)) {
			AppContext.showToast("支付成功");
			notifyResult("2");
		} else if ("8000".equals(status)) {
			AppContext.showToast("支付结果确认中");
		} else if ("6001".equals(status)) {
			AppContext.showToast("您已经取消了支付");
		} else {
			AppContext.showToast("支付失败");
			notifyResult("3");
		}
	}

	private void notifyResult(String payEvent) {
		if (listener != null) {
			listener.getResult(payEvent);
		}
	}

	public void payByUpPay(String tn) {
		UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}
}
