/*
 * Holds one smart key's door, type, supplier, key string, MAC, activation time, name and pass
 * type, plus the raw scan record bytes. The getters and setters are plain field access. pass_type
 * has two getter and two setter spellings that all read or write the same field, so either pair
 * can be used. toString renders the byte array through Arrays.toString, which prints the element
 * values rather than the array reference.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.Arrays;

/**
 * 智能钥匙
 * 
 */
public class SmartKey extends Base {
	public String door_id;
	public String door_name;
	public String key_type;
	public String supplier;
	public String key;
	public String mac;
	public String active_time;
	public String name; // 钥匙的名称
	public String pass_type;

	// 智能钥匙没有广播包之前，value值设为null
	public byte[] scanRecord;

	public String getActive_time() {
		return active_time;
	}

	public String getDoor_id() {
		return door_id;
	}

	public String getDoor_name() {
		return door_name;
	}

	public String getKey() {
		return key;
	}

	public String getKey_type() {
		return key_type;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same field as getPass_type.
	 */
	public String getPass_Type() {
		return pass_type;
	}


	public String getPass_type() {
		return pass_type;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getScanRecord() {
		return scanRecord;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setActive_time(String active_time) {
		this.active_time = active_time;
	}

	public void setDoor_id(String door_id) {
		this.door_id = door_id;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setKey_type(String key_type) {
		this.key_type = key_type;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Writes the same field as setPass_type.
	 */
	public void setPass_Type(String pass_type) {
		this.pass_type = pass_type;
	}


	public void setPass_type(String pass_Type) {
		this.pass_type = pass_Type;
	}

	/**
	 * Keeps the given array reference without copying it.
	 */
	public void setScanRecord(byte[] scanRecord) {
		this.scanRecord = scanRecord;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" while scanRecord is unset, and prints each byte once it is
		// set.
		return "SmartKey{" + "door_id='" + door_id + '\'' + ", door_name='"
				+ door_name + '\'' + ", key_type='" + key_type + '\''
				+ ", supplier='" + supplier + '\'' + ", key='" + key + '\''
				+ ", mac='" + mac + '\'' + ", active_time='" + active_time
				+ '\'' + ", name='" + name + '\'' + ", pass_type='" + pass_type
				+ '\'' + ", scanRecord=" + Arrays.toString(scanRecord) + '}';
	}
}
