/*
 * Order event: a tag with either an OrderMallInfo or an order number, the other left null.
 * isAction always returns true.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.OrderMallInfo;

/**
 * 邻里到家底部导航事件
 *
 */
public class LinlidaojiaEvent extends BaseEvent {
	/**
	 * 邻里到家支付
	 */
	public static final String DAOJIA_PAY_ORDER = "DAOJIA_PAY_ORDER";
	/**
	 * 邻里到家支付成功
	 */
	public static final String DAOJIA_PAY_ORDER_SUCCEED = "DAOJIA_PAY_ORDER_SUCCEED";


	/**
	 * Defaults to "", but both constructors overwrite it, with null if null is passed.
	 */
	public String tag = "";
	public String orderSn;
	public OrderMallInfo orderModel;


	/**
	 * @return the orderModel
	 */
	public OrderMallInfo getOrderModel() {
		return orderModel;
	}

	/**
	 * 带有订单的模型
	 * 
	 * @param tag
	 * @param orderModel
	 */
	public LinlidaojiaEvent(String tag,OrderMallInfo orderModel) {
		super();
		this.tag = tag;
		this.orderModel = orderModel;
	}

	/**
	 * A literal null second argument matches both constructors and needs a cast.
	 */
	public LinlidaojiaEvent(String tag, String orderSn) {
		super();
		this.tag = tag;
		this.orderSn = orderSn;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @return the order_sn
	 */
	public String getOrder_sn() {
		return orderSn;
	}


	@Override
	public boolean isAction() {
		return true;
	}

}
