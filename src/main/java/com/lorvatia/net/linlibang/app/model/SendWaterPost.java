/*
 * Carries one order's product and gift quantities. Equality looks only at order_id, so two posts
 * for the same order compare equal whatever their counts.
 */
package com.lorvatia.net.linlibang.app.model;

public class SendWaterPost {
	public String order_id;
	public String product_num;
	public String gift_num;

	/**
	 * proNum is stored in product_num and giveNum in gift_num.
	 */
	public SendWaterPost(String order_id, String proNum, String giveNum) {
		this.order_id = order_id;
		this.product_num = proNum;
		this.gift_num = giveNum;
	}

	// 仅以 order_id 判断是否相等
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || SendWaterPost.class != o.getClass()) {
			return false;
		}

		SendWaterPost send = (SendWaterPost) o;

		// True when both order_id values are null or equal; for example, ids "7" and "7" match
		// even with different product_num.
		return !(order_id != null ? !order_id.equals(send.order_id)
				: send.order_id != null);
	}

	@Override
	public String toString() {
		return "SendWaterPost{" + "order_id='" + order_id + '\''
				+ ", product_num='" + product_num + '\'' + ", gift_num='"
				+ gift_num + '\'' + '}';
	}
}
