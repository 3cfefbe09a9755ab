/*
 * Single name field that defaults to "test" until assigned.
 */
package com.lorvatia.net.linlibang.app.model;

/*优惠券可以消费的地方*/
public class CouponGoUse {
	public String name="test";
}
