package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 报修服务历史记录
 * 
 */
public class PropertyServiceHistory extends Base {
	/**
	 * Every field is a String, so numeric or flag values such as status and is_handle are compared
	 * as text by callers.
	 */
	public String id;
	public String estate_id;
	public String estate_name;
	public String estate_number;
	public String house_number;
	public String area_type;
	public String user_id;
	public String name;
	public String mobile;
	public String type;
	public String title;
	public String content;
	/**
	 * Starts as an empty list with room for four, so reading it before any assignment gives an
	 * empty list rather than null. The initial capacity of four is only a sizing hint, not a
	 * limit.
	 */
	public ArrayList<String> img = new ArrayList<String>(4);
	public String status;
	/**
	 * The time fields are plain strings with no parsing here, so their format is whatever was
	 * assigned.
	 */
	public String submit_time;
	public String process_time;
	/**
	 * The field is kept as text, so any flag check must compare strings, not booleans.
	 */
	public String is_handle;
	public String handle_time;
	public String addtime;
	public String billno;

	/**
	 * @return the addtime
	 */
	public String getAddtime() {
		return addtime;
	}

	/**
	 * @return the area_type
	 */
	public String getArea_type() {
		return area_type;
	}

	/**
	 * @return the billno
	 */
	public String getBillno() {
		return billno;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the estate_id
	 */
	public String getEstate_id() {
		return estate_id;
	}

	/**
	 * @return the estate_name
	 */
	public String getEstate_name() {
		return estate_name;
	}

	/**
	 * @return the estate_number
	 */
	public String getEstate_number() {
		return estate_number;
	}

	/**
	 * @return the handle_time
	 */
	public String getHandle_time() {
		return handle_time;
	}

	/**
	 * @return the house_number
	 */
	public String getHouse_number() {
		return house_number;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the img
	 */
	public ArrayList<String> getImg() {
		// Returns the live list, so changes a caller makes show up in this record.
		return img;
	}

	/**
	 * @return the is_handle
	 */
	public String getIs_handle() {
		return is_handle;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the process_time
	 */
	public String getProcess_time() {
		return process_time;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the submit_time
	 */
	public String getSubmit_time() {
		return submit_time;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param addtime
	 *            the addtime to set
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * @param area_type
	 *            the area_type to set
	 */
	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	/**
	 * @param billno
	 *            the billno to set
	 */
	public void setBillno(String billno) {
		this.billno = billno;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param estate_id
	 *            the estate_id to set
	 */
	public void setEstate_id(String estate_id) {
		this.estate_id = estate_id;
	}

	/**
	 * @param estate_name
	 *            the estate_name to set
	 */
	public void setEstate_name(String estate_name) {
		this.estate_name = estate_name;
	}

	/**
	 * @param estate_number
	 *            the estate_number to set
	 */
	public void setEstate_number(String estate_number) {
		this.estate_number = estate_number;
	}

	/**
	 * @param handle_time
	 *            the handle_time to set
	 */
	public void setHandle_time(String handle_time) {
		this.handle_time = handle_time;
	}

	/**
	 * @param house_number
	 *            the house_number to set
	 */
	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(ArrayList<String> img) {
		// Replaces the list reference as given; passing null drops the empty default, and later
		// getImg calls return null.
		this.img = img;
	}

	/**
	 * @param is_handle
	 *            the is_handle to set
	 */
	public void setIs_handle(String is_handle) {
		this.is_handle = is_handle;
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param process_time
	 *            the process_time to set
	 */
	public void setProcess_time(String process_time) {
		this.process_time = process_time;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param submit_time
	 *            the submit_time to set
	 */
	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
