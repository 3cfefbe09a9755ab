/*
 * Base for the app's screens that sets up shared state, analytics, a loading dialog and a
 * pay-state report. onCreate reads a title from the intent extras, derives the analytics page name
 * from the class name, injects views, registers the activity with AppManager, takes the AppContext
 * and builds HELPTIP_SUFFIX. It then calls onBaseViewReady and onLoadReady, which subclasses
 * override. onResume and onPause report page start and end to MobclickAgent, and the first resume
 * wires the no-data view so a tap reruns onLoadReady. The loading dialog is created once and
 * reused, and onDestroy dismisses it before the activity is removed from AppManager.
 */
package com.lorvatia.net.linlibang.app.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.LinliBaseAdapter;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {

	public Activity actvity;
	public AppContext ac;
	public LoadingDialog dlg;

	/**
	 * Shortcuts so subclasses can pass POST or GET to ac.httpUtils.send.
	 */
	public HttpMethod POST = HttpMethod.POST;
	public HttpMethod GET = HttpMethod.GET;

	protected Bundle mBundle;
	protected Intent mIntent;
	protected String type_from = null;

	/**
	 * Shared request params; subclasses such as AroundShopListActivity replace it on each load.
	 */
	public RequestParams params = new RequestParams();
	/**
	 * Set once a dialog has been shown; showLoadingDlg(String, boolean) shows nothing while it is
	 * true.
	 */
	public boolean hasShowDialog = false;

	public PayDialog payDialog;

	public TopBarView topbar;
	public LinlibaTopBarView linliquan_topbar;

	public ListFragment fragment1;
	public ListFragment fragment2;

	protected LinearLayout emptyView;

	/**
	 * 周边商家
	 */
	protected AroundshopListFragment fragment3;

	/**
	 * 邻里商家
	 */
	protected LinlishopListFragment linlifragment1;

	protected LinlishopListFragment linlifragment2;

	protected TextView msg;

	protected ImageView no_data_iv;

	protected TextView no_data_msg;

	protected LinearLayout ll_header;

	public LinearLayout ll_no_data;

	public Button no_data_btn;

	/**
	 * Static, so shared by every screen in the process.
	 */
	public static double lat; // 纬度
	public static double lon; // 经度

	/**
	 * Rebuilt in every onCreate from the version code: a version code of 12 gives "_helpetips12".
	 */
	public static String HELPTIP_SUFFIX;

	protected String title;

	public static String uid;

	public LinearLayout ll_no_network;

	protected LinliBaseAdapter adapter;

	protected FrameLayout rootNoTopbar;

	/**
	 * If left empty, it is filled in onCreate; a subclass can set it first to choose its own page
	 * name.
	 */
	protected String mobclickAgentFrag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actvity = this;

		mIntent = getIntent();
		if (mIntent != null) {
			mBundle = mIntent.getExtras();
			if (mBundle != null) {
				title = mBundle.getString("title");
			}
		}
		if (Func.isEmpty(mobclickAgentFrag)) {
			// Class.toString() gives "class a.b.FooActivity"; splitting on dots and taking the
			// last piece yields "FooActivity".
			String[] frag = actvity.getClass().toString().split("\\.");
			mobclickAgentFrag = frag[frag.length - 1];
		}
		LogUtils.i(actvity.getClass().toString() + "________");
		ViewUtils.inject(this);
		// This lookup runs before the layout of any subclass that calls setContentView after
		// super.onCreate.
		topbar = (TopBarView) findViewById(R.id.huxing_topBarView);

		AppManager.getAppManager().addActivity(this);
		ac = (AppContext) getApplication();
		HELPTIP_SUFFIX = "_helpetips" + ac.getVersionCode();
		// The hooks run in this order after all the setup above, so they can use ac and
		// HELPTIP_SUFFIX.
		onBaseViewReady();
		onLoadReady();

	}

	/**
	 * Limits the no-data view wiring in onResume to the first resume.
	 */
	private boolean firstResume = true;

	protected void onBaseViewReady() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.i("onPause____" + mobclickAgentFrag);
		// Ends the page before pausing the session, mirroring onResume, which starts the page
		// after resuming the session.
		MobclickAgent.onPageEnd("" + mobclickAgentFrag);
		MobclickAgent.onPause(actvity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.i("onResume______" + mobclickAgentFrag);

		MobclickAgent.onPageStart("" + mobclickAgentFrag);

		MobclickAgent.onResume(actvity);

		if (firstResume) {
			firstResume = false;
			// If a subclass has not set ll_no_data, it is looked up in the layout; either way it
			// is handed to AppContext, and a tap on it reruns onLoadReady.
			if (ll_no_data == null) {
				ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
				if (ll_no_data != null) {
					ac.setmLLNoData(ll_no_data);
					ll_no_data.setOnClickListener(new NoDataFirstClickListener(
							this));
				}
			} else {
				ac.setmLLNoData(ll_no_data);
				ll_no_data.setOnClickListener(new NoDataClickListener(this));
			}
		}
	}

	public String base_order_sn = "";

	/**
	 * Dialog载入中
	 * 
	 * @param string
	 */
	public void showLoadingDlg(String string, boolean cancelable) {
		// Shows nothing when a dialog is already on screen, when one has been shown before, or
		// when actvity is unset; the dialog is created on first use and kept.
		if (dlg == null || !dlg.isShowing()) {
			if (!hasShowDialog && actvity != null) {
				if (dlg == null) {
					dlg = new LoadingDialog(actvity, R.layout.loading_dlg,
							R.style.CustomTheme_LoadingDialog);
				}
				dlg.setCanceledOnTouchOutside(false);

				// A new cancel listener is set on each show, so the latest cancelable flag
				// applies.
				dlg.setOnCancelListener(new LoadingCancelListener(this,
						cancelable));

				dlg.showMessage(string);
				hasShowDialog = true;
			}
		}
	}

	/**
	 * Dialog载入中
	 * 
	 * @param string
	 */
	public void showLoadingDlg(String string) {
		showLoadingDlg(string, true);
		if (topbar != null) {
			// After 10000 ms the dialog is hidden even if the request is still running; the timer
			// is posted only when topbar exists, since it goes through topbar's message queue.
			topbar.postDelayed(new DialogTimeoutTask(this), 10000);
		}
	}

	/**
	 * Dialog载入中
	 */
	public void showLoadingDlg() {
		// Unlike showLoadingDlg(String), this posts no timeout.
		showLoadingDlg("正在请求中...", true);
	}

	/**
	 * dialog是否被显示
	 * 
	 * @return
	 */
	public boolean isDialogShow() {
		// True whenever a dialog object exists, whether it is showing or not.
		if (dlg != null) {
			return true;
		}
		return false;
	}

	/**
	 * hide dialog
	 */
	public void hideLoadingDlg() {

		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog's window is not left attached to a finished
		// activity.
		if (dlg != null)
			dlg.dismiss();
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	public void setResult(int resultCode, Bundle data) {
		Intent intent = new Intent();
		intent.putExtras(data);
		setResult(resultCode, intent);
	}

	protected boolean hasCamera() {
		return this.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	/**
	 * True when at least one installed activity handles the action as a default intent.
	 */
	protected boolean hasDefualtCameraApp(String action) {
		final PackageManager packageManager = this.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}

	@Override
	public void onClick(View v) {

	}

	protected void onLoadReady() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 通知服务器端支付状态
	 * 
	 * @param payState
	 */
	protected void notifyPayResult(String payState, String order_id) {
		// Only states "2" and "3" are sent; any other value does nothing.
		if (Func.compareString(payState, "2")
				|| Func.compareString(payState, "3")) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("order_sn", order_id);
			params.addBodyParameter("pay_event", payState);
			// The server's answer is only logged by PayEventCallback.
			ac.httpUtils.send(HttpMethod.POST,
					Func.getApiUrl("Pay/setPayEvent", params), params,
					new PayEventCallback(this));
		}
	}

	/**
	 * Returns [code, msg] from a JSON response; getString throws when either key is missing, so
	 * the list holds both or neither, and an empty list means the body could not be read.
	 */
	public ArrayList<String> getResultInfo(String responseResult) {

		ArrayList<String> info = new ArrayList<String>();
		JSONObject json;
		try {
			json = new JSONObject(responseResult);
			if (json != null) {
				String code = json.getString("code");
				String msg = json.getString("msg");
				info.add(code);
				info.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return info;
	}

	/** Reloads the screen's data when the no-data view that this class found is tapped. */
	static class NoDataFirstClickListener extends NoDataClickListener {
		NoDataFirstClickListener(BaseActivity activity) {
			super(activity);
		}
	}

	/** Reloads the screen's data when the no-data view is tapped. */
	static class NoDataClickListener implements View.OnClickListener {
		final BaseActivity activity;

		NoDataClickListener(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onLoadReady();
		}
	}

	/** Back on the loading dialog closes it only when it was shown as cancelable. */
	static class LoadingCancelListener implements DialogInterface.OnCancelListener {
		final BaseActivity activity;
		final boolean cancelable;

		LoadingCancelListener(BaseActivity activity, boolean cancelable) {
			this.activity = activity;
			this.cancelable = cancelable;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// The reopen is skipped while the activity is finishing, so no dialog is shown on a
			// closing screen.
			if (!cancelable && !activity.isFinishing()) {
				activity.dlg.show();
			}
		}
	}

	/** Closes a loading dialog still open when the request takes too long. */
	static class DialogTimeoutTask implements Runnable {
		final BaseActivity activity;

		DialogTimeoutTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Hides whichever dialog is showing at that moment, even one opened by a later call.
			activity.hideLoadingDlg();
		}
	}

	/** The answer to a pay state report, logged only. */
	static class PayEventCallback extends RequestCallBack<String> {
		final BaseActivity activity;

		PayEventCallback(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			LogUtils.i("setPayEvent " + responseInfo.result);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			LogUtils.e("setPayEvent " + msg);
		}
	}
}
