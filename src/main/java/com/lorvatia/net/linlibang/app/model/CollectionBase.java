/*
 * Fields shared by collected items; subclasses add a typed goods_info.
 */
package com.lorvatia.net.linlibang.app.model;

public class CollectionBase extends Base {
	public String collection_id = "";
	public String module = "";
	public String goods_id = "";
	public String user_id = "";
	public String add_time = "";
}
