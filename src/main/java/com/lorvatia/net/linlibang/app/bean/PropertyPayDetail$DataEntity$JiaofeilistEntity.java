package com.lorvatia.net.linlibang.app.bean;

public class PropertyPayDetail$DataEntity$JiaofeilistEntity extends Result  {

	public String pk_receivablesid;
	public String pk_corp;
	public String pk_faretypeid;
	public String pk_faretyname;
	public String pk_managementsecid;
	public String pk_housecusid;
	public String pk_customerid;
	public String months;
	public String nmny;
	public int nlatefeemny;
	public String nrevmny;
	public String nrevlfmny;
	public String code;
	public String msg;
	public String total_price;
	public int isChecked;

}
