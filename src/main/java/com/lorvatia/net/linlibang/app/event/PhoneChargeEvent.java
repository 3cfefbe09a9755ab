/*
 * Phone-charge event carrying an action string and an order id.
 */
package com.lorvatia.net.linlibang.app.event;

public class PhoneChargeEvent extends BaseEvent {


	public static String UPDATE_CHARGE_INFO = "UPDATE_CHARGE_INFO";

	public static String PAY_SUCCESS = "PAY_SUCCESS";

	public static String ORDER_REFUND = "ORDER_REFUND";

	public static String DELETE_ORDER = "DELETE_ORDER";
	
	public String action;
	public String orderId;

	public PhoneChargeEvent(String action,String orderId) {
		super();
		this.orderId = orderId;
		this.action = action;
	}

	public String getOrderId() {
		return orderId;
	}
	
	public String getAction() {
		return action;
	}

	/**
	 * The constructor never sets actionFlag, so this returns false unless a caller assigns the
	 * field.
	 */
	@Override
	public boolean isAction() {
		return actionFlag;
	}

}
