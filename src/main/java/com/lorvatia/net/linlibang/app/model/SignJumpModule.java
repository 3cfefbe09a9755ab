package com.lorvatia.net.linlibang.app.model;

/**
 * 携带签到信息的模块
 * 
 * 
 */
public class SignJumpModule extends Base {

	/**
	 * Message strings default to ""; params has no default and stays null until set.
	 */
	public String confirm_msg = "";// 提示信息
	public String cancel_msg = "";// 取消信息
	/**
	 * Typed as Object, so the receiver must cast it to the expected type.
	 */
	public Object params;// 参数
	/**
	 * Holds a class name as text; nothing here checks that the class exists.
	 */
	public String className = "";// 类名

	/**
	 * @return the cancel_msg
	 */
	public String getCancel_msg() {
		return cancel_msg;
	}

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @return the confirm_msg
	 */
	public String getConfirm_msg() {
		return confirm_msg;
	}

	/**
	 * @return the params
	 */
	public Object getParams() {
		return params;
	}

	/**
	 * @param cancel_msg
	 *            the cancel_msg to set
	 */
	public void setCancel_msg(String cancel_msg) {
		this.cancel_msg = cancel_msg;
	}

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @param confirm_msg
	 *            the confirm_msg to set
	 */
	public void setConfirm_msg(String confirm_msg) {
		this.confirm_msg = confirm_msg;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(Object params) {
		this.params = params;
	}
}
