/*
 * Four public string fields, order_sn, price, sig and sub, with no accessors.
 */
package com.lorvatia.net.linlibang.app.model;

public class LinlibangPay extends Base
{
	public String order_sn;

	public String price;

	public String sig;

	public String sub;
}
