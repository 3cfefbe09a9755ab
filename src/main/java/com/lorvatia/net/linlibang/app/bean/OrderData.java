/*
 * Pairs a ShoppingAddressInfo, held in the goods field, with a consume_score string to carry the
 * details of one order.
 */
package com.lorvatia.net.linlibang.app.bean;

/**
 * 下单信息
 */
public class OrderData{
	private ShoppingAddressInfo goods;
	private String consume_score;
	
	/**
	 * Starts with a new ShoppingAddressInfo and an empty score, so the getters do not return null.
	 */
	public OrderData(){
		goods = new ShoppingAddressInfo();
		consume_score = "";
	}
	
	public OrderData(ShoppingAddressInfo goods, String consume_score){
		this.goods = goods;
		this.consume_score = consume_score;
	}
	public ShoppingAddressInfo getGoods() {
		return goods;
	}
	public void setGoods(ShoppingAddressInfo goods) {
		this.goods = goods;
	}
	public String getConsume_score() {
		return consume_score;
	}
	public void setConsume_score(String consume_score) {
		this.consume_score = consume_score;
	}
	
}
