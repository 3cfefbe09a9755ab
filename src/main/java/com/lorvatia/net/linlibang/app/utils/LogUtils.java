package com.lorvatia.net.linlibang.app.utils;

import android.util.Log;

/**
 * Debug log of the older screens, under one tag.
 */
public class LogUtils {

	private static final String TAG = "linlibang";

	private LogUtils() {
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
