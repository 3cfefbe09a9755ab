/*
 * Gson holder for four banner lists, each filled from the JSON key named in its SerializedName
 * annotation, with plain getters and setters. A list stays null when its key is missing from the
 * input, so callers check for null before iterating.
 */
package com.lorvatia.net.linlibang.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerModel extends Base {
	/**
	 * Gson matches JSON to the annotation string, not the field name, so a field can be renamed
	 * freely but a key string cannot.
	 */
	@SerializedName("category_foot_banner")
	public List<JumpInfo> bottomBanner;
	@SerializedName("smartkey_foot_banner")
	public List<JumpInfo> smartKeyFootBanner;
	@SerializedName("category_top_banner")
	public List<JumpInfo> topBanner;
	@SerializedName("wuye_foot_banner")
	public List<JumpInfo> wuYeFootBanner;

	public List<JumpInfo> getBottomBanner() {
		return bottomBanner;
	}

	public List<JumpInfo> getSmartKeyFootBanner() {
		return smartKeyFootBanner;
	}

	public List<JumpInfo> getTopBanner() {
		return topBanner;
	}

	public List<JumpInfo> getWuYeFootBanner() {
		return wuYeFootBanner;
	}

	public void setBottomBanner(List<JumpInfo> bottomBanner) {
		this.bottomBanner = bottomBanner;
	}

	public void setSmartKeyFootBanner(List<JumpInfo> smartKeyFootBanner) {
		this.smartKeyFootBanner = smartKeyFootBanner;
	}

	public void setTopBanner(List<JumpInfo> topBanner) {
		this.topBanner = topBanner;
	}

	public void setWuYeFootBanner(List<JumpInfo> wuYeFootBanner) {
		this.wuYeFootBanner = wuYeFootBanner;
	}

}
