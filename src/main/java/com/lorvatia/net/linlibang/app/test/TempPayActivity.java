package com.lorvatia.net.linlibang.app.test;

import android.os.Bundle;
import android.os.Handler;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_temppay)
public class TempPayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("银联/微支付 临时处理");
		showLoadingDlg("支付处理中");

		// The request is posted one second later on the main thread's handler, after the loading
		// dialog is shown.
		Handler handler = new Handler();
		DelayedPayRunnable payRunnable = new DelayedPayRunnable(this);
		handler.postDelayed(payRunnable, 1000);

	}

	/**
	 * The endpoint path comes from the "url" bundle extra and is posted with empty parameters.
	 */
	final void sendPayRequest() {
		RequestParams params = new RequestParams();
		String url = mBundle.getString("url");
		ac.httpUtils.send(POST, Func.getLkApiUrl("/" + url, params), params, new PayResponseCallback(this));
	}
}
