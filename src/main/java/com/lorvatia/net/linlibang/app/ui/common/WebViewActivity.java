/*
 * Hosts a WebView that loads the "url" from the launch bundle and also acts as a payment bridge
 * for the page. onCreate sets up the pay dialog, the header and the WebView, then registers a
 * receiver for WeChat pay broadcasts. Payment outcomes arrive either as onActivityResult extras or
 * as broadcasts. Both paths lead to getResult with code "2" for success, "3" for failure or "4"
 * for cancel. getResult hands the code and base_order_sn to notifyPayResult, then calls the page's
 * getMessageFromApp script. The receiver registered in onCreate is released in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ToappSub;
import com.lorvatia.net.linlibang.app.receiver.WeiXinPayReceiver;
import com.lorvatia.net.linlibang.app.receiver.WeiXinPayReceiver.OnWXPayReceiveListener;
import com.lorvatia.net.linlibang.app.common.DES;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 万能WebView
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity implements View.OnClickListener, OnWXPayReceiveListener, SetResultListener {
	@ViewInject(R.id.web_view) protected WebView webview;
	@ViewInject(R.id.progress_bar) protected ProgressBar progressBar;
	@ViewInject(R.id.progress_area) protected View progressArea;

	protected String title = "";
	protected String url = "";
	
	private WeiXinPayReceiver payReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default heading is set first so the bar has text even when the bundle has no title;
		// initHeader replaces it when a title exists.
		topbar.config("内容详情");
		title = mBundle.getString("title");
		url = mBundle.getString("url");

		LogUtils.e(url);
		// The dialog gets this activity as its result listener, so its outcomes come back through
		// getResult.
		payDialog = new PayDialog(this, R.style.PayDialogTheme, this);
		payDialog.setOnRefreshListener(this);
		initHeader();
		initWebView();
		
		//注册一个广播,用于接收微信支付结果
		IntentFilter intentFilter = new IntentFilter("WEI_XI_PAY_CALLBACK");
		// While the activity lives, every WEI_XI_PAY_CALLBACK broadcast reaches onWXPayReceive;
		// onDestroy unregisters the receiver.
		payReceiver = new WeiXinPayReceiver();
		payReceiver.setOnWXPayReceiveListener(this);
		registerReceiver(payReceiver, intentFilter);
	} 
	
	// 设置WebView
	@SuppressLint("NewApi")
	protected void initWebView() {
		
		
		// Every page except the one titled "购买须知" gets the wide-viewport, overview and DOM-storage
		// setup. That page gets a narrow-column layout instead. Both branches enable JavaScript
		// and disable the cache, so each load fetches fresh content.
		if (Func.isEmpty(title) ||  !title.equals("购买须知")) {
			//android 3.0以上才支持
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				webview.getSettings().setDisplayZoomControls(false);
			}
			webview.getSettings().setDisplayZoomControls(false);
			//自适应屏幕宽度
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			// 开启JavaScript支持
			webview.getSettings().setJavaScriptEnabled(true);
		    // 提高渲染优先级
			webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			webview.getSettings().setDomStorageEnabled(true);
			
			webview.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			//不使用缓存
			webview. getSettings(). setCacheMode(WebSettings. LOAD_NO_CACHE);
		}else {
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		
		
		// The URL is loaded only after all settings and both clients are in place, so the first
		// page already uses them.
		webview.setWebChromeClient(new WebChromeHandler(this));
		webview.setWebViewClient(new WebViewClientHandler(this));
		webview.loadUrl(url);
		
		// 键盘事件
		webview.setOnKeyListener(new WebKeyListener(this));
	} 

	/**
	 * 检查是否有支付信息
	 */
	final void handlePayInfo(String pkg) {

		// pkg is parsed into a ToappSub, and the dialog opens only when decrypting sig gives
		// exactly sub followed by order_sn. For example, sub "prepay" with order_sn "A1" must
		// decrypt to "prepayA1". If parsing or decryption throws, the method ends without showing
		// anything.
		try {
			ToappSub sub =	ToappSub.parse(pkg);
			if(DES.decryptDES(sub.sig,"DES_KEY_PLACEHOLDER").equals(sub.sub+sub.order_sn)){
				
				// The order number is set before show so the dialog acts on this order. "prepay"
				// also configures the in-app pay way, while "aunt" or any other sub shows the
				// dialog unchanged.
				payDialog.setOrderSn(sub.order_sn);
				if(sub.sub.equals("prepay")){
					//app支付
					payDialog.configPayWay();
				}else if(sub.sub.equals("aunt")){
				}
				payDialog.show();
			}
		} catch (AppException e) {
		}catch(Exception e){}
	
		
		
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-empty "pay_result" extra is handled. success, fail and cancel (any case) map
		// to codes 2, 3 and 4 with a Chinese message. Any other value reports no code and is
		// toasted as received.
		if (data != null) {
			if (data.hasExtra("pay_result")) {
				String payResult = data.getExtras().getString("pay_result");
				if(!Func.isEmpty(payResult)){
					if (payResult.equalsIgnoreCase("success")) {
						payResult = "支付成功！";
						// 支付成功后通知服务器
						getResult("2");

					} else if (payResult.equalsIgnoreCase("fail")) {
						getResult("3");
						payResult = "支付失败！";
					} else if (payResult.equalsIgnoreCase("cancel")) {
						getResult("4");
						payResult = "用户取消了支付";
					}
					// 窗口提示支付结果
					AppContext.showToast(payResult);
				}
				
			}
		}
	}

	@Override
	public void onWXPayReceive(Context context, Intent intent) {
		 LogUtils.e("onWXPayReceive");
		if(intent!=null){
			// A missing extra defaults to 1, which falls to default and is reported as failure
			// with code 3. 0 is success, -1 is failure and -2 is cancel.
			switch (intent.getIntExtra("WEI_XI_PAY_CALLBACK_KEY", 1)) {
			case -2:
				AppContext.showToast("支付取消");
				getResult("4");
				break;
			case 0:
				AppContext.showToast("支付成功");
				getResult("2");
				break;
			case -1:
				AppContext.showToast("支付失败");
				getResult("3");
				break;
			default:
				AppContext.showToast("支付失败");
				getResult("3");

			}
		}
	}
	@Override
	public void getResult(String result) {
		LogUtils.e("getResult"+result);
		// base_order_sn is a base-class field, and it is reported before the page is told.
		notifyPayResult(result,base_order_sn);
		//将支付结果通知页面，成功时传1
		if(Func.compareString(result, "2")){
			webview.loadUrl("javascript: " + "getMessageFromApp('1')");
		}else{
			webview.loadUrl("javascript: " + "getMessageFromApp('" + result + "')");
		}
	
		
	}
	
	// 初始化顶部
	protected void initHeader() {
	    if (!Func.isEmpty(title)) { topbar.config(title); }
		// The isHideTopBar flag hides the whole bar, whether or not a title was set.
		if(mBundle.getBoolean("isHideTopBar")){ topbar.setVisibility(View.GONE); }
		
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
		webview.goBack();
		webview.setVisibility(View.GONE);
		// The null check covers the case where onCreate never created the receiver.
		if(payReceiver!=null) unregisterReceiver(payReceiver);
	}
}
