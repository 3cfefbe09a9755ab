/*
 * Describes one button: its type, hint, class name, parameters and a set of share texts, with
 * every field starting as an empty string rather than null.
 */
package com.lorvatia.net.linlibang.app.model;

public class JumpDataButton extends Base
{
	/**
	 * Declared as Object but initialized to an empty String, so callers cannot assume a map or
	 * other structure; check the runtime type before casting.
	 */
	public Object params = "";
	public String share_desc = "";
	public String share_icon = "";
	public String share_module = "";
	public String share_sms = "";
	public String share_title = "";
	public String share_url = "";
	/**
	 * button_type and class_name are plain strings; nothing in this type restricts their values.
	 */
	public String button_type = "";
	public String button_hint = "";
	public String class_name = "";

	public String getButton_hint() {
		return this.button_hint;
	}

	public String getButton_type() {
		return this.button_type;
	}

	public String getClass_name() {
		return this.class_name;
	}

	public Object getParams() {
		return this.params;
	}

	public String getShare_desc() {
		return this.share_desc;
	}

	public String getShare_icon() {
		return this.share_icon;
	}

	public String getShare_module() {
		return this.share_module;
	}

	public String getShare_sms() {
		return this.share_sms;
	}

	public String getShare_title() {
		return this.share_title;
	}

	public String getShare_url() {
		return this.share_url;
	}

	public void setButton_hint(String button_hint) {
		this.button_hint = button_hint;
	}

	public void setButton_type(String button_type) {
		this.button_type = button_type;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * Accepts any object, including null, which replaces the empty-string default.
	 */
	public void setParams(Object params) {
		this.params = params;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public void setShare_icon(String share_icon) {
		this.share_icon = share_icon;
	}

	public void setShare_module(String share_module) {
		this.share_module = share_module;
	}

	public void setShare_sms(String share_sms) {
		this.share_sms = share_sms;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
