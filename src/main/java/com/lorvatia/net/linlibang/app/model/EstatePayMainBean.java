/*
 * Holds five strings for one entry, each a public field with a getter and setter over the same
 * storage. Unlike the other beans it extends no base class, and every field starts as null.
 */
package com.lorvatia.net.linlibang.app.model;

public class EstatePayMainBean {

	public String name;
	public String room;
	public String money;
	public String identity;
	public String pk_housecusid;
	
	public String getIdentity() {
		return identity;
	}
	public String getMoney() {
		return money;
	}
	public String getName() {
		return name;
	}
	public String getPk_housecusid() {
		return pk_housecusid;
	}
	public String getRoom() {
		return room;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPk_housecusid(String pk_housecusid) {
		this.pk_housecusid = pk_housecusid;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	
}
