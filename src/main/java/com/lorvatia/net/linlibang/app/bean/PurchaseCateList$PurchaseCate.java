package com.lorvatia.net.linlibang.app.bean;

public class PurchaseCateList$PurchaseCate extends Result {
	final PurchaseCateList outer;
	
	public PurchaseCateList$PurchaseCate(PurchaseCateList purchaseList) {
		super();
		this.outer = purchaseList;
	}
	
	public String id;
	public String name;
}
