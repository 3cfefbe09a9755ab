/*
 * Collected mall item whose goods_info starts as an empty MallGoodsInfo, not null.
 */
package com.lorvatia.net.linlibang.app.model;

public class CollectionMall extends CollectionBase {
	public MallGoodsInfo goods_info = new MallGoodsInfo();

}
