/*
 * Purchase-list event: a tag with either a goods id or GradeData, the other keeping its default
 * ("" or null). isAction always returns true.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.GradeData;

public class PurchaseEvent extends BaseEvent {
	
	/**
	 * 添加到购买采单
	 */
	public static final String ADD_GOODS = "PURCHASE_ADD_GOODS";
	
	/**
	 * 从采单移除
	 */
	public static final String DEL_GOODS = "PURCHASE_DEL_GOODS";
	
	/**
	 * 购买采单已卖出
	 */
	public static final String SOLD_GOODS = "PURCHASE_SOLD_GOODS";
	
	/**
	 * 刷新采单列表
	 */
	public static final String REFRESH_GOODS = "PURCHASE_REFRESH_GOODS";
	
	/**
	 * json 中读取浏览数
	 */
	public static final String REFRESH_PV = "PURCHASE_REFRESH_PV";
	
	/**
	 * 添加心得
	 */
	public static final String ADD_COMMENT = "PURCHASE_ADD_COMMENT";


	/**
	 * Tag strings carry a PURCHASE_ prefix that the constant names lack, so receivers must compare
	 * against the constants.
	 */
	public String tag = "";
	public String goodId = "";
	public GradeData gradeData = null;

	/**
	 * 商品总数
	 * 
	 * @param tag
	 * @param goodId
	 */
	public PurchaseEvent(String tag, String goodId) {
		super();
		this.tag = tag;
		this.goodId = goodId;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the goodId
	 */
	public String getGoodId() {
		return goodId;
	}

	/**
	 * 心得的数
	 * 
	 * @param tag
	 * @param gradeData
	 */
	public PurchaseEvent(String tag, GradeData gradeData) {
		super();
		this.tag = tag;
		this.gradeData = gradeData;
	}

	@Override
	public boolean isAction() {
		return true;
	}

}
