/*
 * Describes a jump target with a type, name, message, red pack code, remark, style and a list of
 * buttons.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class JumpData extends Base
{
	/**
	 * Starts as an empty list whose backing capacity is two, not a list of two entries, so size()
	 * is 0 until buttons are added.
	 */
	public ArrayList<JumpDataButton> button = new ArrayList<>(2);
	public String jump_type = "";
	public String message = "";
	public String name = "";
	public String red_pack_code = "";
	/**
	 * Unlike the fields above, remark and style have no default and stay null until set.
	 */
	public String remark;
	public String style;

	public ArrayList<JumpDataButton> getButton() {
		return this.button;
	}

	public String getJump_type() {
		return this.jump_type;
	}

	public String getMessage() {
		return this.message;
	}

	public String getName() {
		return this.name;
	}

	public String getRed_pack_code() {
		return this.red_pack_code;
	}

	public String getRemark() {
		return this.remark;
	}

	public String getStyle() {
		return this.style;
	}

	public void setButton(ArrayList<JumpDataButton> button) {
		this.button = button;
	}

	public void setJump_type(String jump_type) {
		this.jump_type = jump_type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRed_pack_code(String red_pack_code) {
		this.red_pack_code = red_pack_code;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
