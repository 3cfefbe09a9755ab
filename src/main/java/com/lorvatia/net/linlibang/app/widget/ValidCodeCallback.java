/*
 * Handles the result of the code request. Code "0001" shows the message and leaves the countdown
 * running. Any other code shows the message and resets the button. A network failure shows an
 * error toast and resets the button.
 */
package com.lorvatia.net.linlibang.app.widget;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ValidCodeCallback extends RequestCallBack<String> {

	final GetValidCodeButton owner;

	ValidCodeCallback(GetValidCodeButton button) {
		this.owner = button;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if (json.getString("code").equals("0001"))
				AppContext.showToast(json.getString("msg"));
			else {
				AppContext.showToast(json.getString("msg"));
				owner.resetValidCode();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppException.network(error).makeToast(owner.context);
		owner.resetValidCode();
	}
}
