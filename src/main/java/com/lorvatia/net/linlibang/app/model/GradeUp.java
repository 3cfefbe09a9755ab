/*
 * Groups five grade strings that all start as empty strings, so a new instance, such as the one
 * GradeData creates, has no null fields. Each getter returns the stored value unchanged.
 */
package com.lorvatia.net.linlibang.app.model;

public class GradeUp extends Base {
	
	public String grade_upper = "";
	public String grade_now = "";
	public String grade_text = "";		
	/**
	 * Separate from GradeData.grade_score. GradeData's "0" fallback does not apply here, so this
	 * getter can return an empty string.
	 */
	public String grade_score = "";
	public String grade_coupons = "";
	
	public String getGrade_coupons() {
		return grade_coupons;
	}
	public String getGrade_now() {
		return grade_now;
	}
	public String getGrade_score() {
		return grade_score;
	}
	public String getGrade_text() {
		return grade_text;
	}
	public String getGrade_upper() {
		return grade_upper;
	}
	public void setGrade_coupons(String grade_coupons) {
		this.grade_coupons = grade_coupons;
	}
	public void setGrade_now(String grade_now) {
		this.grade_now = grade_now;
	}
	public void setGrade_score(String grade_score) {
		this.grade_score = grade_score;
	}
	public void setGrade_text(String grade_text) {
		this.grade_text = grade_text;
	}
	public void setGrade_upper(String grade_upper) {
		this.grade_upper = grade_upper;
	}


}
