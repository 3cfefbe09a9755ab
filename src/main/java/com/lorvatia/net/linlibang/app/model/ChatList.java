/*
 * One row of a chat list: the latest message between sender_id and receiver_id with its type,
 * add_time, content and unread_count, plus the peer's name, touxiang and an optional linked goods
 * item. getImage chooses which picture to show; everything else is a plain getter or setter over
 * string fields.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

public class ChatList extends Base {
	public String add_time;
	/**
	 * business and goods_id default to "", but the constructor overwrites both with whatever is
	 * passed, null included.
	 */
	public String business = "";
	public String content;
	public String full_name;
	public String goods_id = "";
	public String msg_id;
	public String goods_pic;
	public String receiver_id;
	public String sender_id;
	public String touxiang;
	public String type;
	/**
	 * Held as text; numeric use needs parsing.
	 */
	public String unread_count;

	/**
	 * Parameter order is sender_id, receiver_id, full_name, unread_count, type, add_time, content,
	 * touxiang, msg_id, goods_pic, goods_id, business; all are strings, so a swap compiles
	 * silently.
	 */
	public ChatList(String sender_id, String receiver_id, String full_name,
			String unread_count, String type, String add_time, String content,
			String touxiang, String msg_id, String goods_pic, String goods_id,
			String business) {
		super();
		this.sender_id = sender_id;
		this.receiver_id = receiver_id;
		this.full_name = full_name;
		this.unread_count = unread_count;
		this.type = type;
		this.add_time = add_time;
		this.content = content;
		this.touxiang = touxiang;
		this.msg_id = msg_id;
		this.goods_pic = goods_pic;
		this.goods_id = goods_id;
		this.business = business;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getBusiness() {
		return business;
	}

	public String getContent() {
		return content;
	}

	public String getFull_name() {
		return full_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	/**
	 * Prefers touxiang; when Check.isEmpty reports it empty, goods_pic is returned, e.g. touxiang
	 * "" with goods_pic "a.jpg" gives "a.jpg".
	 */
	public String getImage() {
		if (Check.isEmpty(touxiang)) {
			return goods_pic;
		} else {
			return touxiang;
		}
	}

	public String getMsg_id() {
		return msg_id;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public String getSender_id() {
		return sender_id;
	}

	public String getTouxiang() {
		return touxiang;
	}

	public String getType() {
		return type;
	}

	public String getUnread_count() {
		return unread_count;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setBusiness(String business) {
		this.business = business;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public void setSender_id(String sender_id) {
		this.sender_id = sender_id;
	}

	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnread_count(String unread_count) {
		this.unread_count = unread_count;
	}

}
