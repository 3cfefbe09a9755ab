/*
 * Lets code hand the application's AppContext to an implementing object.
 */
package com.lorvatia.net.linlibang.app.base;

import com.lorvatia.net.linlibang.app.AppContext;

public interface AcCallBackListener {
	void setAc(AppContext ac);
}
