/*
 * Holds two score strings and a GradeUp, all initialized, so a fresh instance has no null fields.
 * getGrade_up stays non-null unless setGrade_up is given null.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

public class GradeData extends Base {
	
	public String grade_score="";
	public String grade_score_count = "";
	public GradeUp  grade_up = new GradeUp();

	/**
	 * Returns "0" whenever Check.isEmpty reports the field as empty. Reading the public field
	 * directly skips this fallback, so the field and the getter can differ.
	 */
	public String getGrade_score() {
		if(Check.isEmpty(grade_score)){
			return "0";
		}		
		return grade_score;
	}

	public String getGrade_score_count() {
		if(Check.isEmpty(grade_score_count)){
			return "0";
		}		
		return grade_score_count;
	}
	
	public GradeUp getGrade_up() {
		return grade_up;
	}

	public void setGrade_score(String grade_score) {
		this.grade_score = grade_score;
	}

	public void setGrade_score_count(String grade_score_count) {
		this.grade_score_count = grade_score_count;
	}

	public void setGrade_up(GradeUp grade_up) {
		this.grade_up = grade_up;
	}
	
}
