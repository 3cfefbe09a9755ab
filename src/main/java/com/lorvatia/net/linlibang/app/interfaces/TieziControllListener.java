/*
 * Two void, no-argument callbacks that an implementer supplies, and the interface fixes no order
 * between them.
 */
package com.lorvatia.net.linlibang.app.interfaces;

public interface TieziControllListener {

	void rollTop();
	
	void showNewTiezi();
}
