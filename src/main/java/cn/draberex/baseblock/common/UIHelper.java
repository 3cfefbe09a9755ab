/*
 * Starts activities for callers, and most overloads first pass the target class to
 * AppManager.finishActivity. The overloads differ in whether they attach a Bundle, request a
 * result, play an enter animation, finish the caller, or add FLAG_ACTIVITY_NEW_TASK when launching
 * from a plain Context. jumpToAndNotFinishAct, and jumpTo with needfinish false, skip the
 * AppManager.finishActivity call.
 */
package cn.draberex.baseblock.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class UIHelper {
	
	public static void jumpTo(Activity activity, Class<?> c) {
		AppManager.finishActivity(c);
		activity.startActivity(new Intent(activity, c));
	}

	public static void jumpToForResult(Activity activity, Class<?> c,
			int requestCode) {
		if (activity != null && c != null) {
			AppManager.finishActivity(c);
			activity.startActivityForResult(new Intent(activity, c),
					requestCode);
		}
	}

	public static void jumpToWithAnimation(Activity activity,
			Class<?> c, int anim) {	
		AppManager.finishActivity(c);
		activity.startActivity(new Intent(activity, c));
		// anim is the enter animation for the new screen; 0 means the current activity gets no
		// exit animation.
		activity.overridePendingTransition(anim, 0);
	}

	public static void jumpTo(Context context, Class<?> c) {
		if (context != null && c != null) {
			AppManager.finishActivity(c);
			Intent intent =  new Intent(context, c);
			// FLAG_ACTIVITY_NEW_TASK is required because context need not be an Activity, and
			// Android demands this flag when a non-Activity context starts an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	public static void jumpToForResult(Activity activity, Class<?> c,
			Bundle bundle, int requestCode) {
		if (activity != null && c != null) {
			AppManager.finishActivity(c);

			Intent intent = new Intent(activity, c);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	public static void jumpToAndFinish(Activity activity, Class<?> c) {
		if (activity != null && c != null) {
			AppManager.finishActivity(c);
			activity.startActivity(new Intent(activity, c));
			// finish is called after startActivity, so the caller closes only once the new screen
			// has been launched.
			activity.finish();
		}
	}

	public static void jumpToAndFinish(Activity mActivity, Class<?> class1,
			Bundle bundle) {
		if (mActivity != null && class1 != null) {
			AppManager.finishActivity(class1);
			Intent intent = new Intent(mActivity, class1);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			mActivity.startActivity(intent);
			mActivity.finish();
		}
	}

	public static void jumpToAndNotFinishAct(Context context, Class<?> clazz,
			Bundle bundle) {
		if (context != null && clazz != null) {
			Intent intent = new Intent(context, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	public static void jumpTo(Context context, Class<?> target, Bundle bundles) {
		if (context != null && target != null) {
			AppManager.finishActivity(target);
			Intent intent = new Intent(context, target);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundles);
			context.startActivity(intent);
		}
	}

	public static void jumpToForResult(Context context, Class<?> target, Bundle bundles,
			int code) {
		if (context != null && target != null) {
			AppManager.finishActivity(target);
			Intent intent = new Intent(context, target);
			// The cast below requires context to be an Activity; any other Context throws
			// ClassCastException.
			intent.putExtras(bundles);
			((Activity) context).startActivityForResult(intent, code);
		}
	}

	public static void jumpTo(Activity activity, Class<?> target, Bundle bundles) {
		// This overload always passes needfinish as true, so AppManager.finishActivity runs for
		// target first.
		jumpTo(true, activity, target, bundles);
	}

	public static void jumpTo(boolean needfinish, Activity activity,
			Class<?> target, Bundle bundles) {
		if (activity != null && target != null) {
			// With needfinish false the AppManager.finishActivity call is skipped, and another
			// instance of target is started.
			if (needfinish) {
				AppManager.finishActivity(target);
			}
			Intent intent = new Intent(activity, target);
			intent.putExtras(bundles);
			activity.startActivity(intent);
		}
	}
}
