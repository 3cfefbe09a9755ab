/*
 * Carries three string fields for one water order and can be built empty or with all three at
 * once, with equality resting on order_id alone.
 */
package com.lorvatia.net.linlibang.app.bean;

public class WaterOrderPost{
	/**
	 * "order_id": "order_id", 商城订单id
	 "product_num": "product_num", 订餐水数量
	 "gift_num": "gift_num" 赠品数量
	 */
	
	private String order_id;
	private String product_num;
	private String gift_num;
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getProduct_num() {
		return product_num;
	}
	public void setProduct_num(String product_num) {
		this.product_num = product_num;
	}
	public String getGift_num() {
		return gift_num;
	}
	public void setGift_num(String gift_num) {
		this.gift_num = gift_num;
	}
	public WaterOrderPost(String order_id, String product_num, String gift_num) {
		super();
		this.order_id = order_id;
		this.product_num = product_num;
		this.gift_num = gift_num;
	}
	public WaterOrderPost() {
		super();
	}
	/**
	 * For example, posts ("7","2","1") and ("7","5","0") are equal, since product_num and gift_num
	 * are never compared; two null order_ids also count as equal, and an instance of a subclass
	 * never equals one of this class.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		WaterOrderPost that = (WaterOrderPost) o;

		if (order_id != null ? !order_id.equals(that.order_id)
				: that.order_id != null)
			return false;

		return true;
	}
	
	/**
	 * Produces, for example, WaterOrderPost{order_id='7', product_num='2', gift_num='1'}, and null
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "WaterOrderPost{" +
				"order_id='" + order_id + '\'' +
				", product_num='" + product_num + '\'' +
				", gift_num='" + gift_num + '\'' +
				'}';
	}
}
