/*
 * List position update: a position with an optional tag; isAction always returns true.
 */
package com.lorvatia.net.linlibang.app.event;

/**
 * 列表位置更新
 *
 */
public class ListPositionEvent extends BaseEvent {

	/**
	 * The -1 default is always overwritten, since both constructors assign position.
	 */
	public int position = -1;
	public String tag = "";

	/**
	 * tag stays "" in this form.
	 */
	public ListPositionEvent(int position) {
		super();
		this.position = position;
	}

	public ListPositionEvent(String tag, int position) {
		super();
		this.tag = tag;
		this.position = position;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	@Override
	public boolean isAction() {
		return true;
	}

}
