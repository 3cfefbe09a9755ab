/*
 * Holds one record as eleven strings and defines identity by info_id and status alone. equals,
 * hashCode and toString all look only at those two fields, so records that differ only in other
 * fields count as the same.
 */
package com.lorvatia.net.linlibang.app.model;

public class GrantInfo extends Base {
	public String visitor_name;

	public String visit_num;
	public String visitor_mobile;
	public String visit_car;
	public String owner_mobile;
	public String visit_time;
	public String status;
	public String grant_mobile;
	public String grant_time;
	public String info_id;
	public String add_time;

	public String getAdd_time() {
		return add_time;
	}

	public String getGrant_mobile() {
		return grant_mobile;
	}

	public String getGrant_time() {
		return grant_time;
	}

	public String getInfo_id() {
		return info_id;
	}

	public String getOwner_mobile() {
		return owner_mobile;
	}

	public String getStatus() {
		return status;
	}

	public String getVisit_car() {
		return visit_car;
	}

	public String getVisit_num() {
		return visit_num;
	}

	public String getVisit_time() {
		return visit_time;
	}

	public String getVisitor_mobile() {
		return visitor_mobile;
	}

	public String getVisitor_name() {
		return visitor_name;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setGrant_mobile(String grant_mobile) {
		this.grant_mobile = grant_mobile;
	}

	public void setGrant_time(String grant_time) {
		this.grant_time = grant_time;
	}

	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}

	public void setOwner_mobile(String owner_mobile) {
		this.owner_mobile = owner_mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVisit_car(String visit_car) {
		this.visit_car = visit_car;
	}

	public void setVisit_num(String visit_num) {
		this.visit_num = visit_num;
	}

	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}

	public void setVisitor_mobile(String visitor_mobile) {
		this.visitor_mobile = visitor_mobile;
	}

	public void setVisitor_name(String visitor_name) {
		this.visitor_name = visitor_name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact GrantInfo class, so an instance of a subclass never equals a
		// GrantInfo, even when its fields match.
		if (o == null || GrantInfo.class != o.getClass()) return false;

		GrantInfo grantInfo = (GrantInfo) o;

		// Two nulls count as equal. For example, two records with info_id "5", a null status and
		// different visitor names are equal.
		if (info_id != null ? !info_id.equals(grantInfo.info_id) : grantInfo.info_id != null) return false;
		return status != null ? status.equals(grantInfo.status) : grantInfo.status == null;

	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals uses, with null counting as 0, so two null
		// fields give 0. Both fields are public and mutable, so an object changed while it serves
		// as a key in a hash-based set or map stays filed under its old hash.
		int result = info_id != null ? info_id.hashCode() : 0;
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		// A null value prints as the text null inside quotes. For example, info_id "7" with a null
		// status gives GrantInfo{info_id='7', status='null'}.
		return "GrantInfo{" +
				"info_id='" + info_id + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}
