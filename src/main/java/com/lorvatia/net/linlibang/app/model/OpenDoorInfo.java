/*
 * Groups five string values used together for a door-opening request, with getters and setters and
 * no other logic.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description: 开门的信息
 */
public class OpenDoorInfo extends Base {
	public String sub;
	public String sig;
	public String Mobile;
	public String OpenID;
	public String callBackName;

	public String getCallBackName() {
		return callBackName;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getOpenID() {
		return OpenID;
	}

	public String getSig() {
		return sig;
	}

	public String getSub() {
		return sub;
	}

	public void setCallBackName(String callBackName) {
		this.callBackName = callBackName;
	}

	/**
	 * Mobile and OpenID are capitalised while the parameters are not, so these setters assign
	 * without this. and still reach the fields.
	 */
	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public void setOpenID(String openID) {
		OpenID = openID;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

}
