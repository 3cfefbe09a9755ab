/*
 * Lets an implementing class receive the application's AppContext through setAc.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.lorvatia.net.linlibang.app.AppContext;

public interface ApplicationCallBack {
	void setAc(AppContext ac);
}
