package com.lorvatia.net.linlibang.app.bean;

/**
 * The user as the older screens read it (AppContext.user): the current model's fields under data.
 */
public class User extends Result {
	public com.lorvatia.net.linlibang.app.model.User data = new com.lorvatia.net.linlibang.app.model.User();

	public com.lorvatia.net.linlibang.app.model.User getData() {
		return data;
	}
}
