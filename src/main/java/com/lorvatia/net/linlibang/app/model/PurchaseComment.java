package com.lorvatia.net.linlibang.app.model;

/**
 * 买卖商品评论实体类
 * 
 */
public class PurchaseComment extends Base {

	/**
	 * All fields start as null, unlike PurchaseDetailMsg, whose fields start as empty strings;
	 * concatenating or displaying them can yield "null".
	 */
	public String id;
	/**
	 * Stored as text with no check that it refers to an existing message.
	 */
	public String leave_id;
	public String goods_id;
	public String touxiang;
	public String pic_thumb;
	public String full_name;
	public String content;
	public String add_time;
	public String status;
	public String business;
	/**
	 * Stored as text and not compared with any other id here.
	 */
	public String receiver_id;
	/**
	 * Kept as text, so any read-state check must compare strings.
	 */
	public String is_read;

	/**
	 * @return the add_time
	 */
	public String getAdd_time() {
		return add_time;
	}

	/**
	 * @return the business
	 */
	public String getBusiness() {
		return business;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the full_name
	 */
	public String getFull_name() {
		return full_name;
	}

	/**
	 * @return the goods_id
	 */
	public String getGoods_id() {
		return goods_id;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the is_read
	 */
	public String getIs_read() {
		return is_read;
	}

	/**
	 * @return the leave_id
	 */
	public String getLeave_id() {
		return leave_id;
	}

	/**
	 * @return the pic_thumb
	 */
	public String getPic_thumb() {
		return pic_thumb;
	}

	/**
	 * @return the receiver_id
	 */
	public String getReceiver_id() {
		return receiver_id;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the touxiang
	 */
	public String getTouxiang() {
		return touxiang;
	}

	/**
	 * @param add_time
	 *            the add_time to set
	 */
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	/**
	 * @param business
	 *            the business to set
	 */
	public void setBusiness(String business) {
		this.business = business;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param full_name
	 *            the full_name to set
	 */
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	/**
	 * @param goods_id
	 *            the goods_id to set
	 */
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param is_read
	 *            the is_read to set
	 */
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	/**
	 * @param leave_id
	 *            the leave_id to set
	 */
	public void setLeave_id(String leave_id) {
		this.leave_id = leave_id;
	}

	/**
	 * @param pic_thumb
	 *            the pic_thumb to set
	 */
	public void setPic_thumb(String pic_thumb) {
		this.pic_thumb = pic_thumb;
	}

	/**
	 * @param receiver_id
	 *            the receiver_id to set
	 */
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param touxiang
	 *            the touxiang to set
	 */
	public void setTouxiang(String touxiang) {
		this.touxiang = touxiang;
	}

}
