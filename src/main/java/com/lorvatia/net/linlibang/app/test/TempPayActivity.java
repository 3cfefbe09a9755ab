/*
 * Shows a loading dialog on creation, then posts a runnable built with this activity to run after
 * a one-second delay. sendPayRequest POSTs to an API path taken from the launch bundle's "url"
 * entry. TempPayData parses a JSON response into a result that carries an empty Data object.
 */
package com.lorvatia.net.linlibang.app.test;

import android.os.Bundle;
import android.os.Handler;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.Result;

@ContentView(R.layout.activity_temppay)
public class TempPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("银联/微支付 临时处理");
		showLoadingDlg("支付处理中");

		Handler handler = new Handler();
		DelayedPayRunnable payRunnable = new DelayedPayRunnable(this);
		handler.postDelayed(payRunnable, 1000);

	}

	/**
	 * Prefixes the bundle value with a slash, so "pay/notify" becomes "/pay/notify", and passes
	 * the response to a callback that holds this activity.
	 */
	final void sendPayRequest() {
		RequestParams params = new RequestParams();
		String url = mBundle.getString("url");
		ac.httpUtils.send(POST, Func.getLkApiUrl("/" + url, params), params, new PayResponseCallback(this));
	}

	public static class TempPayData extends Result {

		private TempPayActivity.Data data = new TempPayActivity.Data();

		public TempPayActivity.Data getData() {
			return data;
		}

		public void setData(TempPayActivity.Data data) {
			this.data = data;
		}

		/**
		 * A JSON syntax error is printed and rethrown as an AppException. Otherwise the default
		 * object is replaced by whatever Gson returns.
		 */
		public static TempPayData parse(String json) throws AppException {
			TempPayData data = new TempPayData();
			try {
				data = gson.fromJson(json, TempPayData.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return data;
		}

	}

	public static class Data {}
}
