/*
 * One chat message between sender_id and receiver_id, with display name, touxiang, content, type,
 * add_time, a linked goods_id and business, and image sizes. Every value is a string, set through
 * the twelve-argument constructor or the individual setters. toString shows only the id.
 */
package com.lorvatia.net.linlibang.app.model;

public class ChatDetail extends Base {

	public String add_time;
	public String business;
	public String content;
	public String full_name;
	public String goods_id;
	public String id;
	/**
	 * Sizes are kept as text, so any numeric use needs parsing first.
	 */
	public String image_width;
	public String image_height;
	public String receiver_id;
	public String sender_id;
	public String touxiang;
	public String type;
	
	
	/**
	 * Argument order differs from field order: id, sender_id, receiver_id, full_name, type,
	 * touxiang, content, add_time, goods_id, business, then width before height; all are strings,
	 * so swapping two compiles silently.
	 */
	public ChatDetail(String id, String sender_id, String receiver_id,
			String full_name, String type, String touxiang, String content,
			String add_time, String goods_id, String business,
			String image_width, String image_height) {
		// Runs the Base constructor chain first, which leaves grade_data null.
		super();
		this.id = id;
		this.sender_id = sender_id;
		this.receiver_id = receiver_id;
		this.full_name = full_name;
		this.type = type;
		this.touxiang = touxiang;
		this.content = content;
		this.add_time = add_time;
		this.goods_id = goods_id;
		this.business = business;
		this.image_width = image_width;
		this.image_height = image_height;
	}



	/**
	 * Only id is printed, so two messages with the same id print alike even when their content
	 * differs.
	 */
	@Override
	public String toString() {
		return "ChatDetail{" +
				"id='" + id + '\'' +
				'}';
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

	public String getId() {
		return id;
	}

	public String getImage_height() {
		return image_height;
	}

	public String getImage_width() {
		return image_width;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setImage_height(String image_height) {
		this.image_height = image_height;
	}

	public void setImage_width(String image_width) {
		this.image_width = image_width;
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
	
	
}
