package com.lorvatia.net.linlibang.app.bean;

public class PurchasePriceList$PurchasePrice extends Result {
	final PurchasePriceList outer;
	
	public PurchasePriceList$PurchasePrice(PurchasePriceList priceList) {
		super();
		this.outer = priceList;
	}
	
	public String id;
	public String name;
	public String price_begin;
	public String price_end;
}
