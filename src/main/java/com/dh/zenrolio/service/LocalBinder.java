/*
 * Binder returned by BluetoothBoardService.onBind that gives in-process clients the service
 * instance passed at construction.
 */
package com.dh.zenrolio.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	
	public BluetoothBoardService service;
	public LocalBinder(BluetoothBoardService service) {
		super();
		this.service = service;
	}
	
	/**
	 * 外部调用service得到本地服务实例
	 * 
	 * @return 服务实例
	 */
	public final BluetoothBoardService getService() {
		return service;
	}
}
