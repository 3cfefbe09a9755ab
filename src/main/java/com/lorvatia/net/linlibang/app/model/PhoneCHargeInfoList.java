/*
 * Holds a phone top-up offer with plain getters and setters. The offer is made of score,
 * bangdou_percent and a list of PhoneChargeInfoItem entries in good, all null until set.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

public class PhoneCHargeInfoList extends Base {

	public String score;
	public String bangdou_percent;
	public List<PhoneChargeInfoItem> good;

	public String getBangdou_percent() {
		return bangdou_percent;
	}

	public List<PhoneChargeInfoItem> getGood() {
		return good;
	}

	public String getScore() {
		return score;
	}

	public void setBangdou_percent(String bangdou_percent) {
		this.bangdou_percent = bangdou_percent;
	}

	public void setGood(List<PhoneChargeInfoItem> good) {
		this.good = good;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
