/*
 * Holds one message entry; every field starts as an empty string, so a new instance has no null
 * fields.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * 买卖留言
 * 
 */
public class PurchaseDetailMsg extends Base {

	public String id = "";
	public String sender_id = "";
	public String full_name = "";
	public String touxiang = "";
	public String content = "";
	public String add_time = "";

}
