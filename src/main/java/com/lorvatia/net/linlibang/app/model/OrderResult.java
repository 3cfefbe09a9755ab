/*
 * Holds the response to submitting an order: its id and number, the amount, and a list of integer
 * pay_way_list values.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * Description     : 提交订单完成结果
 */
public class OrderResult extends Base{
	public String order_id;
	public String order_sn;
	public String amount;
	public List<Integer> pay_way_list;
	
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
