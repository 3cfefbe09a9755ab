/*
 * Pairs a position with a showCircular flag; the constructor takes the flag first, then the
 * position.
 */
package com.lorvatia.net.linlibang.app.model;

public class CircularItem {
	public int position;
	public boolean showCircular;

	public CircularItem(boolean showCircular, int position) {
		super();
		this.showCircular = showCircular;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public boolean isShowCircular() {
		return showCircular;
	}

}
