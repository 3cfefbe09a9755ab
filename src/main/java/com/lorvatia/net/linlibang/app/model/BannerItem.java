/*
 * Banner entry that holds display and jump fields as strings; getImageUrl returns img unless
 * Check.isEmpty reports it empty, then icon.
 */
package com.lorvatia.net.linlibang.app.model;

import cn.draberex.baseblock.common.Check;

public class BannerItem extends Base {
	public String id;
	public String name = "";
	public String sort = "";
	public String icon = "";
	public String img = "";
	public String estate_id = "";
	public String url = "";
	// 消费类型
	public String cate_id;

	public String model_id = "";
	public String detail_id = "";
	// 只针对smartkey的跳转
	public String jumpmodel_id = "";

	/**
	 * When img counts as empty, icon comes back as stored, which may itself be empty.
	 */
	public String getImageUrl() {
		if (!Check.isEmpty(img)) {
			return img;
		} else {
			return icon;
		}
	}

}
