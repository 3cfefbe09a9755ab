/*
 * Serializable pair of a target class name and arbitrary params.
 */
package com.lorvatia.net.linlibang.app.model;

import java.io.Serializable;

public class BaseJump implements Serializable {

	public String className;
	/**
	 * Serializing a BaseJump fails unless the object stored here is itself serializable.
	 */
	public Object params;

	public String getClassName() {
		return className;
	}

	public Object getParams() {
		return params;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setParams(Object params) {
		this.params = params;
	}
	
}
