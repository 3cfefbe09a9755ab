package com.lorvatia.net.linlibang.app.utils;

import android.app.Activity;
import android.content.Intent;

public class IntentUtils {
	public static void startActivity(Activity from, Class<?> to) {
		Intent i = new Intent(from, to);
		from.startActivity(i);
	}
	
	public static void startActivityAndFinish(Activity from,Class<?> to){
		Intent i = new Intent(from, to);
		from.startActivity(i);
		// Finishing right after starting removes the caller from the back stack.
		from.finish();
	}

	/**
	 * The delayed starters are separate classes; these helpers only construct and start them.
	 */
	public static void startActivityForDelay(Activity from,Class<?> to, long delayMillis){
		new DelayedActivityStarter(delayMillis,from,to).start();
	}
	
	public static void startActivityForDelayAndFinish(Activity from,Class<?> to, long delayMillis){
		new DelayedActivityStarterAndFinish(delayMillis,from,to).start();
	}
}
