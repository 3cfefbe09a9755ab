/*
 * Smart-key event pairing a tag and type with a GrantInfo. The constructor never sets actionFlag,
 * so isAction returns false unless a caller assigns it.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.GrantInfo;

public class SmartKeyEvent extends BaseEvent {
	/**
	 * The tag strings are camelCase and differ from the constant names.
	 */
	public static String INFO_EDIT_STATUS_Refresh = "infoEditStatusRefresh";
	public static String INFO_EDIT_STATUS_DELETE = "infoEditStatusDelete";
	public static String INFO_EDIT_STATUS_AGREE = "infoEditStatusAgree";
	public static String INFO_EDIT_STATUS_REFUSE = "infoEditStatusRefuse";

	public String tag;
	public String type;
	public GrantInfo grantInfo;

	public SmartKeyEvent(String tag,String type,GrantInfo grantInfo) {
		super();
		this.tag = tag;
		this.type = type;
		this.grantInfo = grantInfo;
	}

	@Override
	public boolean isAction() {
		return actionFlag;
	}
	
	/**
	 * Debug string; grantInfo prints through its own toString, or as "null".
	 */
	@Override
	public String toString() {
		return "SmartKeyEvent{" + "tag='" + tag + '\'' + ", type='" + type
				+ '\'' + ", grantInfo=" + grantInfo + '}';
	}
	
	
	
	
}
