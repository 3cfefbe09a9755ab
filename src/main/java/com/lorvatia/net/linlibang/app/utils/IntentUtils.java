/*
 * Starts an activity by class, either at once or after a delay, optionally finishing the caller.
 * The delayed variants sleep on a new thread, then post to the caller's UI thread. There the
 * overridable onDelayEnd chooses between a plain start and start-and-finish.
 */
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
		from.finish();
	}

	public static void startActivityForDelay(Activity from,Class<?> to, long delayMillis){
		new DelayedActivityStarter(delayMillis,from,to).start();
	}
	
	public static void startActivityForDelayAndFinish(Activity from,Class<?> to, long delayMillis){
		new DelayedActivityStarterAndFinish(delayMillis,from,to).start();
	}

	/** Starts an activity after a delay, off the main thread. */
	static class DelayedActivityStarter extends Thread {
		final long delayMillis;
		final Activity from;
		final Class<?> to;

		DelayedActivityStarter(long delayMillis, Activity from, Class<?> to) {
			this.delayMillis = delayMillis;
			this.from = from;
			this.to = to;
		}

		@Override
		public void run() {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				// Interrupting the thread while it sleeps cancels the pending start.
				return;
			}
			// The start runs on the UI thread of from. The thread keeps a reference to from until
			// the delay ends.
			from.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					onDelayEnd();
				}
			});
		}

		void onDelayEnd() {
			startActivity(from, to);
		}
	}

	/** Starts an activity after a delay and finishes the caller. */
	static class DelayedActivityStarterAndFinish extends DelayedActivityStarter {
		DelayedActivityStarterAndFinish(long delayMillis, Activity from, Class<?> to) {
			super(delayMillis, from, to);
		}

		@Override
		void onDelayEnd() {
			// Overriding only this hook reuses the parent's sleep and UI-thread posting, and adds
			// finishing the caller.
			startActivityAndFinish(from, to);
		}
	}
}
