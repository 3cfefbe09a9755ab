package com.lorvatia.net.linlibang.app.test;

/**
 * Sends the pay request of the temporary pay page once the loading dialog is up.
 */
final class DelayedPayRunnable implements Runnable {

	private final TempPayActivity activity;

	DelayedPayRunnable(TempPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendPayRequest();
	}
}
