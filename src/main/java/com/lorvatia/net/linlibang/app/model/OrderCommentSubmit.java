/*
 * Carries the fields sent when submitting one comment on one goods SKU of an order.
 */
package com.lorvatia.net.linlibang.app.model;

/**
 * Description     : 评价信息
 */
public class OrderCommentSubmit extends Base{
	public String order_id;
	public String goods_id;
	public String goods_sku_id;
	public String content;
	public String grade;
	public String is_anonymous;		// 0:非匿名评价  1:匿名评价
}
