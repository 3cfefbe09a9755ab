/*
 * Holds a class name, an untyped params object and three message texts: msg plus confirm and
 * cancel texts. All fields start null.
 */
package com.lorvatia.net.linlibang.app.model;

public class JumpModule extends Base
{
	public String cancel_msg;
	public String className;
	public String confirm_msg;
	public String msg;
	/**
	 * Typed as Object, so callers must check its runtime type before casting.
	 */
	public Object params;

	public String getCancel_msg() {
		return this.cancel_msg;
	}

	public String getClassName() {
		return this.className;
	}

	public String getConfirm_msg() {
		return this.confirm_msg;
	}

	public String getMsg() {
		return this.msg;
	}

	public Object getParams() {
		return this.params;
	}

	public void setCancel_msg(String cancel_msg) {
		this.cancel_msg = cancel_msg;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setConfirm_msg(String confirm_msg) {
		this.confirm_msg = confirm_msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setParams(Object params) {
		this.params = params;
	}
}
