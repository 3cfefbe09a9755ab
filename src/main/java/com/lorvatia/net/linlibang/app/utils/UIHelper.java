package com.lorvatia.net.linlibang.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;

/**
 * The screen jumps of the older screens: the jumpTo family is the base library's UIHelper; the
 * members here are the ones only the older screens use.
 */
public class UIHelper extends cn.draberex.baseblock.common.UIHelper {

	private static LoadingDialog loadingDialog;

	/** A click listener that closes the activity, for back buttons. */
	public static View.OnClickListener finish(final Activity activity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		};
	}

	/** Opens c for a result from a view, whose context is the activity. */
	public static void jumpToForResult(Context context, Class<?> c, int requestCode) {
		jumpToForResult((Activity) context, c, requestCode);
	}

	/** Opens the older main screen, named by class so that these helpers build without it. */
	public static void showMain(Context context) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.lorvatia.net.linlibang.app.Main");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void showLoadingDialog(Context context, String message) {
		closeLoadDialog();
		loadingDialog = new LoadingDialog(context, R.layout.loading_dlg, R.style.CustomTheme_LoadingDialog);
		loadingDialog.showMessage(message);
	}

	public static void closeLoadDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void hideKeyBoard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
