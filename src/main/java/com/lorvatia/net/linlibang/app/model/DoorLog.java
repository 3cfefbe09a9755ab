/*
 * Holds an rssi string and a growing process text; append returns this for chaining.
 */
package com.lorvatia.net.linlibang.app.model;

public class DoorLog {

	public String rssi="";
	public StringBuilder process=new StringBuilder();

	public DoorLog append(String msg) {
		process.append(msg);
		return this;
	}

	public String getRssi() {
		return rssi;
	}

	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
	
	
	

}
