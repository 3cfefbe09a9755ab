/*
 * A RadioButton styled as the 'get verification code' button. Checking it starts a countdown of
 * once-per-second ticks from MAX, and the first tick sends the code request. resetValidCode stops
 * the countdown and restores the idle label. The package-level listener, runnable and callback
 * read and write handler, runnable, num and phone_et directly, so these fields are shared state.
 * config must supply the phone field before the button can be checked.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码组件
 */
public class GetValidCodeButton extends RadioButton {

	EditText phone_et;
	Context context;
	/**
	 * Countdown length in seconds. A num equal to MAX marks a countdown that has not yet sent its
	 * request; the field is static and non-final, so a change affects every instance.
	 */
	public static int MAX = 60;
	Handler handler;
	Runnable runnable;
	/**
	 * Seconds left in the countdown, set back to MAX by resetValidCode.
	 */
	int num = MAX;
	private AppContext appContext;
	private String url = URLs.BASEURL + "index.php" + URLs.VERSION_DEVICES + "&c=User&a=gainCode";
	private String code = "";
	/**
	 * Sent as the "action" body parameter with each code request.
	 */
	public String action = "1";

	public GetValidCodeButton(Context context) {
		super(context);
		init(context);
	}

	public GetValidCodeButton(Context context, AttributeSet set) {
		super(context, set);
		init(context);
	}

	public String getCode() {
		return code;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Sets the field read by the checked-change listener and by loadData; both read it after the
	 * button is checked.
	 */
	public void config(EditText phone_et) {
		this.phone_et = phone_et;
	}

	public void config(EditText phone_et, String url) {
		this.phone_et = phone_et;
		this.url = url;
	}

	private void init(Context context) {
		setTextColor(getResources().getColorStateList(android.R.color.white));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		setGravity(Gravity.CENTER);
		setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		setBackgroundResource(R.drawable.btn_valid_code_bg);
		setPadding(Func.Dp2Px(context, 5), Func.Dp2Px(context, 5), Func.Dp2Px(context, 5),
				Func.Dp2Px(context, 5));
		this.context = context;
		appContext = (AppContext) context.getApplicationContext();
		// The listener is attached before the reset; the button starts unchecked, so that reset's
		// setChecked(false) does not fire it.
		setOnCheckedChangeListener(new CheckedChangeListener(this));
		resetValidCode();
	}

	/**
	 * Posts the trimmed phone text and action to the User/GetCode API. ValidCodeCallback handles
	 * the reply and resets the button on failure or on any code other than "0001".
	 */
	final void loadData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", phone_et.getText().toString().trim());
		params.addBodyParameter("action", action);
		appContext.httpUtils.send(HttpMethod.POST, Func.getApiUrl("User/GetCode", params), params,
				new ValidCodeCallback(this));
	}

	final void resetValidCode() {
		// Removing the pending tick stops the countdown; without it the runnable would keep
		// relabelling and re-posting itself after a reset.
		if (handler != null && runnable != null)
			handler.removeCallbacks(runnable);
		// Unchecking lets the next click check the button again, which restarts the countdown
		// through the listener.
		setChecked(false);
		setText("获取验证码");
		num = MAX;
		code = "";
	}

	public void config(int i, int j, String url) {
		this.url = url;
	}

	public static class ValidCode {

		/**
		 * 错误码/正确码
		 */
		public String code = "";

		/**
		 * 消息
		 */
		public String msg = "";

		/**
		 * 数据
		 */
		public String data = "";

		/**
		 * An empty body is parsed as "{}", so code, msg and data all come back as empty strings
		 * because optString returns "" for missing keys. Malformed JSON is rethrown as an
		 * AppException.
		 */
		public static ValidCode parse(String string) throws AppException {
			ValidCode validCode = new ValidCode();
			JSONObject json;
			try {
				json = new JSONObject(Func.isEmpty(string) ? "{}" : string);
				validCode.code = json.optString("code");
				validCode.msg = json.optString("msg");
				validCode.data = json.optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				throw AppException.json(e);
			}
			return validCode;
		}
	}
}
