/*
 * Carries one label string and nothing else; it is null until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

public class AroundShopImpressionExample extends Base{
	
	public String label;
}
