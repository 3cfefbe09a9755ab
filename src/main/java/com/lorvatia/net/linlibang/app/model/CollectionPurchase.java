/*
 * Collected purchase item whose goods_info starts as an empty PurchaseGoodsInfo, not null.
 */
package com.lorvatia.net.linlibang.app.model;

public class CollectionPurchase extends CollectionBase {
	public PurchaseGoodsInfo goods_info = new PurchaseGoodsInfo();

}
