/*
 * Holds one mall broadcast message as plain string fields. Each field starts as an empty string,
 * so a getter returns "" rather than null for any field that was never set. Callers reading
 * is_read, is_delete or add_time get the raw text and must parse it themselves.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description     : 商城广播消息
 */
public class MallMessage extends Base{
	public String message_id = "";
	public String order_id = "";
	public String order_sn = "";
	public String content = "";
	public String add_time = "";
	public String is_read = "";
	public String is_delete = "";
	public String module = "";

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public String getIs_read() {
		return is_read;
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getModule() {
		return module;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	/**
	 * Unlike the other setters, this one returns the same instance, so a new message can be tagged
	 * in one expression, for example new MallMessage().setModule(m).
	 */
	public MallMessage setModule(String module) {
		this.module = module;
		return this;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

}
