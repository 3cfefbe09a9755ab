package com.lorvatia.net.linlibang.app.view;

/** Turns the forum's banner to the next picture every five seconds. */
class AutoScrollTask2 implements Runnable {
	private final LinliquanBannerView view;

	AutoScrollTask2(LinliquanBannerView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.pager.setCurrentItem(view.pager.getCurrentItem() + 1);
		view.autoScrollHandler.postDelayed(this, 5000);
	}
}
