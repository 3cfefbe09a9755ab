package com.lorvatia.net.linlibang.app.view;

/** Turns the forum's banner to the next picture every five seconds. */
class LinliquanBannerAutoScrollTask implements Runnable {
	private final LinliquanBannerView view;

	LinliquanBannerAutoScrollTask(LinliquanBannerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.pager.setCurrentItem(view.pager.getCurrentItem() + 1);
		view.autoScrollHandler.postDelayed(this, 5000);
	}
}
