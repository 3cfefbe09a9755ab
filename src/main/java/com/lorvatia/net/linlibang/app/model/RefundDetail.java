package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

/**
 * 订单商品退款详情
 * 
 */
public class RefundDetail extends Base {

	/**
	 * Every field defaults to an empty string or an empty list, so reading before assignment never
	 * gives null.
	 */
	public String icon = "";// 商品图标
	public String name = "";// 商品名称
	public String num = "";// 商品数
	public String original_price = "";// 商品原价
	public String price = "";// 商品现价
	/**
	 * Amounts are text, so they must be parsed before any sum or comparison.
	 */
	public String refund_price = "";// 商品退款总额
	public String last_update_time = "";// 最后更新时间
	public String order_goods_status = "";// 订单商品状态
	public String audit_opinion = "";// 审核意见
	public String reason = "";// 退款原因
	public String goods_status = "";// 商品状态
	public ArrayList<String> pic_list = new ArrayList<String>();// 图片
	// 一件商品可能会有多个规格，给出具体 的规格信息
	public ArrayList<MallOrderConfirm.SkuAttr> goods_sku = new ArrayList<MallOrderConfirm.SkuAttr>();// 附带的额外信息

}
