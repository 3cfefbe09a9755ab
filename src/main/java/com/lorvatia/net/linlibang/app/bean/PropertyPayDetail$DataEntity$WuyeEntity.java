package com.lorvatia.net.linlibang.app.bean;

public class PropertyPayDetail$DataEntity$WuyeEntity extends Result  {

	public String PK_MANAGEMENTSECID;
	public String VHCODE;
	public String PK_HOUSEID;
	public String VBUILDINGNAME;
	public String VNAME;
	public String PK_HOUSECUSID;

}
