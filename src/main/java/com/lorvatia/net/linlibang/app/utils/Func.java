package com.lorvatia.net.linlibang.app.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.common.TimeUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.api.URLs;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * The app's shared helpers: empty checks and string compares, dp/px, time stamps (seconds) as
 * text, request URLs of the older screens, and device, file and shortcut helpers.
 */
public class Func {

	private static final String SHORTCUT_ID = "smartkey";

	private Func() {
	}

	// ======== strings ========

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True when any of the values is empty. */
	public static boolean isHasOneEmpty(String... values) {
		for (String v : values) {
			if (isEmpty(v)) {
				return true;
			}
		}
		return false;
	}

	/** True when all of the values are empty. */
	public static boolean isAllEmpty(String... values) {
		for (String v : values) {
			if (!isEmpty(v)) {
				return false;
			}
		}
		return true;
	}

	public static boolean compareString(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** True when s equals one of the values. */
	public static boolean compareStringsOne(String s, String... values) {
		for (String v : values) {
			if (compareString(s, v)) {
				return true;
			}
		}
		return false;
	}

	public static int StringToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** 13812345678 becomes 138****5678; other lengths stay as they are. */
	public static String formatMobile(String mobile) {
		if (mobile == null || mobile.length() != 11) {
			return mobile;
		}
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** Index into the six mood emojis for mood "1" to "6"; 6 for no mood. */
	public static int getEmoji(String mood) {
		int m = StringToInt(mood);
		return m >= 1 && m <= 6 ? m - 1 : 6;
	}

	// ======== views ========

	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int px2sp(float px, Context context) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static void setText(TextView view, String text) {
		view.setText(isEmpty(text) ? "" : text);
	}

	public static void setTextBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	public static void callPhone(Context context, String tel) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// ======== time stamps in seconds ========

	/** yyyy.MM.dd */
	public static String getTimeNoSecond(String time) {
		return TimeUtils.getTimeJustDay(time);
	}

	/** yyyy.MM.dd HH:mm */
	public static String getTime(String time) {
		return TimeUtils.getTimeNoSecond(time);
	}

	/** yyyy.MM.dd HH:mm:ss */
	public static String getTimeToSecond(String time) {
		return TimeUtils.getTime(time);
	}

	/** HH:mm:ss */
	public static String getTimeJustSecond(String time) {
		return TimeUtils.getHourMinuteSecond(time);
	}

	/** HH:mm */
	public static String getTHourAndSecond(String time) {
		return TimeUtils.getHourMinute(time);
	}

	/** yyyy.MM.dd-HH:mm, date and time split by "-". */
	public static String getTimeToMinuteSplit(String time) {
		return TimeUtils.formatDate(time, "yyyy.MM.dd-HH:mm");
	}

	/** yyyy-MM-dd */
	public static String formatJsonDate(String time) {
		return TimeUtils.formatDate(time, "yyyy-MM-dd");
	}

	/** yyyy-MM-dd HH:mm */
	public static String formatJsonDate2(String time) {
		return TimeUtils.formatDate(time, "yyyy-MM-dd HH:mm");
	}

	/** How long ago: seconds, minutes, hours, days, months. */
	public static String getHourTime(String time) {
		return TimeUtils.getHourTime(time);
	}

	/** Like a chat list: a time today, else a date. */
	public static String current_time(String time) {
		return TimeUtils.friendly_time(time);
	}

	public static String getChatTime(String time) {
		return TimeUtils.getChatTime(time);
	}

	public static String getToday() {
		return TimeUtils.getToday();
	}

	// ======== request URLs of the older screens ========

	/** The API URL of an action, e.g. "User/ModifyUserInfo"; params get the version and device fields. */
	public static String getApiUrl(String action, RequestParams params) {
		addBaseParams(params);
		return URLs.BASEURL_API + action;
	}

	/** As getApiUrl, over HTTPS. */
	public static String getApiUrl1(String action, RequestParams params) {
		addBaseParams(params);
		return URLs.BASEURL_API_HTTPS + action;
	}

	/** The URL of the controller "c" and action "a" that params already hold. */
	public static String getLkApiUrl(String action, RequestParams params) {
		String controller = "";
		String method = "";
		for (String[] p : params.getBodyParams()) {
			if ("c".equals(p[0])) {
				controller = p[1];
			} else if ("a".equals(p[0])) {
				method = p[1];
			}
		}
		addBaseParams(params);
		return URLs.BASEURL_API + action + "?c=" + Uri.encode(controller) + "&a=" + Uri.encode(method);
	}

	/** Adds the version, device and time fields once; a params object sent again keeps its first ones. */
	private static void addBaseParams(RequestParams params) {
		if (params == null) {
			return;
		}
		for (String[] p : params.getBodyParams()) {
			if ("dev".equals(p[0])) {
				return;
			}
		}
		params.addBodyParameter("v", URLs.VERSION_NAME);
		params.addBodyParameter("dev", "and");
		params.addBodyParameter("time", AppContext.getTime());
	}

	// ======== files, device and shortcuts ========

	/** The folder linlibang/name on external storage, made if missing; null when storage is not there. */
	public static File checkAppPath(String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "linlibang/" + name);
		return dir.isDirectory() || dir.mkdirs() ? dir : null;
	}

	/** Where the image of a web URL is kept, named after the URL's last path part; null without storage. */
	public static File getWebImgFile(Context context, String url) {
		File dir = checkAppPath("webimg");
		if (dir == null || isEmpty(url)) {
			return null;
		}
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	public static boolean isWXAppInstalledAndSupported(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** An id made of the device's build fields and serial, the same on each call. */
	@SuppressWarnings("deprecation")
	public static String getUniquePsuedoID() {
		String dev = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
				+ Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
				+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
		return new UUID(dev.hashCode(), Build.SERIAL.hashCode()).toString();
	}

	public static void Vibrate(Activity activity, long milliseconds) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(milliseconds);
		}
	}

	/** True when the APK is this app's package at a newer version than the one running. */
	public static boolean packageCheck(File apk, Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), 0);
		if (archive == null || !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			return archive.versionCode > pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** True when a task of the package is running. */
	@SuppressWarnings("deprecation")
	public static boolean isRunningApp(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** True when the door shortcut is pinned on the home screen. */
	public static boolean hasShortcut(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return false;
		}
		for (ShortcutInfo info : context.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
			if (SHORTCUT_ID.equals(info.getId())) {
				return true;
			}
		}
		return false;
	}

	/** The launcher broadcast that puts a shortcut opening uri on the home screen. */
	@SuppressWarnings("deprecation")
	public static Intent getShortcutToDesktopIntent(Context context, Uri uri) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "邻里门禁");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, uri));
		return shortcut;
	}

	/** Asks the launcher to pin the door shortcut. */
	@TargetApi(Build.VERSION_CODES.O)
	public static void addShortCut(Context context) {
		ShortcutManager manager = context.getSystemService(ShortcutManager.class);
		if (manager == null || !manager.isRequestPinShortcutSupported()) {
			return;
		}
		Intent open = new Intent(Intent.ACTION_VIEW,
				Uri.parse("linlibang://start?className=smartkey.OpenDoorActivity"));
		ShortcutInfo info = new ShortcutInfo.Builder(context, SHORTCUT_ID).setShortLabel("邻里门禁")
				.setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
				.setIntent(open).build();
		manager.requestPinShortcut(info, null);
	}

	/** A 400 x 400 black and white QR code of the text; null if it cannot be encoded. */
	public static Bitmap createQRImage(String text) {
		int size = 400;
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
			int[] pixels = new int[size * size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
		} catch (WriterException | IllegalArgumentException e) {
			return null;
		}
	}
}
