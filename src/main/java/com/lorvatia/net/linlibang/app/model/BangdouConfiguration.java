/*
 * Holds a score and a bangdou percentage, both as strings.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

public class BangdouConfiguration extends Base{

	public String score;
	public String bangdou_percent;

	/**
	 * When Check.isEmpty reports the field empty, writes "5" into it before returning, so the
	 * field itself keeps "5" for later reads.
	 */
	public String getBangdou_percent() {
		if(Check.isEmpty(bangdou_percent)){
			bangdou_percent = "5";
		}
		return bangdou_percent;
	}

	public String getScore() {
		return score;
	}

	public void setBangdou_percent(String bangdou_percent) {
		this.bangdou_percent = bangdou_percent;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
