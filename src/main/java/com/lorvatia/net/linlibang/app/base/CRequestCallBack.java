/*
 * Handles one xUtils HTTP request made from a BaseActivity: it can show the activity's loading
 * dialog on start, hides it on success or failure, and passes the response body with the caller's
 * Message to an OnSuccessCallBack. Failures, and AppExceptions thrown by that callback, become
 * toasts. Constructors without a callback use DefaultLoadingCallBack, which toasts the response's
 * msg field and may finish the activity.
 */
package com.lorvatia.net.linlibang.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lorvatia.net.linlibang.app.AppException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CRequestCallBack extends RequestCallBack<String> {

	private CRequestCallBack.OnSuccessCallBack callBack;
	private Message message;
	private boolean showLoading;
	private String loadingMessage;
	private BaseActivity activity;
	private Context context;

	public CRequestCallBack(Context context,
			CRequestCallBack.OnSuccessCallBack callBack, Message msg,
			String loadingMessage, boolean showLoading) {

		this.context = context;
		// The context must be a BaseActivity, or this cast throws.
		this.activity = (BaseActivity) context;
		this.callBack = callBack;
		this.loadingMessage = loadingMessage;
		this.showLoading = showLoading;
		// Not read here except to hand it back to the callback, so the caller can tell its
		// requests apart.
		this.message = msg;
	}

	public CRequestCallBack(Context context,
			CRequestCallBack.OnSuccessCallBack callBack, Message msg) {
		// Shows the loading dialog with the default text.
		this(context, callBack, msg, "处理中....", true);
	}

	public CRequestCallBack(Context context,
			CRequestCallBack.OnSuccessCallBack callBack, Message msg, String msgr) {
		this(context, callBack, msg, msgr, true);
	}

	public CRequestCallBack(Context context, Message msg) {
		// Without a flag the default callback never finishes the activity.
		this(context, msg, false);
	}

	public CRequestCallBack(Context context, Message msg, boolean flag) {

		// Uses the default callback with the loading dialog; flag decides whether a success answer
		// finishes the activity.
		this(context, new DefaultLoadingCallBack(flag, context), msg, "处理中....",
				true);
	}

	@Override
	public void onStart() {

		if (showLoading) {
			activity.showLoadingDlg(loadingMessage);
		}

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		// hideLoadingDlg is called before the callback runs, whether or not the dialog was shown.
		activity.hideLoadingDlg();
		try {
			callBack.onSuccessCallBack(responseInfo.result, message);
		} catch (AppException e) {
			// An AppException thrown by the callback becomes a toast; the dialog is already
			// hidden.
			e.makeToast(context);
		}

	}

	@Override
	public void onFailure(HttpException error, String msg) {

		activity.hideLoadingDlg();
		// The transport error is wrapped as a network AppException and shown like other app
		// errors.
		AppException.network(error).makeToast(context);

	}

	public interface OnSuccessCallBack {
	    /**
	     * May throw AppException to have it shown as a toast.
	     */
	    public void onSuccessCallBack(String result, Message msg) throws AppException;
	}

	/** Shows the answer's message; with finish set, closes the screen when the answer is a success ("0001"). */
	static class DefaultLoadingCallBack implements OnSuccessCallBack {
		final boolean finish;
		final Context context;

		DefaultLoadingCallBack(boolean finish, Context context) {
			this.finish = finish;
			this.context = context;
		}

		@Override
		public void onSuccessCallBack(String result, Message msg) {
			try {
				JSONObject json = new JSONObject(result);
				// The msg field is toasted for every answer that parses, success or not.
				Toast.makeText(context, json.optString("msg"), Toast.LENGTH_SHORT).show();
				if (finish && "0001".equals(json.optString("code"))) {
					((Activity) context).finish();
				}
			} catch (JSONException e) {
				// A body that is not JSON is shown as a JSON AppException toast.
				AppException.json(e).makeToast(context);
			}
		}
	}
}
