/*
 * Carries an action and a tag. The constructor never sets actionFlag, so isAction returns false
 * unless a caller assigns it.
 */
package com.lorvatia.net.linlibang.app.event;

public class PropertyServiceEvent extends BaseEvent {

	public static String DELETE_RECORD = "DELETE_RECORD";

	public String action;
	public String tag;

	public PropertyServiceEvent(String action, String tag) {
		super();
		this.tag = tag;
		this.action = action;
	}

	@Override
	public boolean isAction() {
		return actionFlag;
	}

}
