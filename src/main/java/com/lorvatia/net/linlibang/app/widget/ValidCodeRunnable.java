/*
 * One countdown tick, re-posted every second on the button's handler. The first tick sends the
 * request, and each tick decrements num and relabels the button. Example: from 2 it shows 1
 * second, and the next tick resets the button.
 */
package com.lorvatia.net.linlibang.app.widget;

class ValidCodeRunnable implements Runnable {

	final CheckedChangeListener listener;

	ValidCodeRunnable(CheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.owner.num == GetValidCodeButton.MAX) {
			listener.owner.loadData();
		}
		if (listener.owner.num > 1) {
			listener.owner.num--;
			listener.owner.setText(String.format("重获(%s秒)", listener.owner.num));
			listener.owner.handler.postDelayed(this, 1000);
		} else {
			listener.owner.resetValidCode();
		}
	}
}
