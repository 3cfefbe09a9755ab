package com.lorvatia.net.linlibang.app.bean;

/**
 * 房产
 */
public class RconstructFangchanList$ReconstructFangchan {
	final RconstructFangchanList outer;
	
	public RconstructFangchanList$ReconstructFangchan(RconstructFangchanList rconstructFangchanList) {
		super();
		this.outer = rconstructFangchanList;
		
		this.housecus_id="";
		this.housecus_name="";
	}
	
	private String housecus_id;
	private String housecus_name;

	public String getHousecus_id() {
		return housecus_id;
	}

	public void setHousecus_id(String housecus_id) {
		this.housecus_id = housecus_id;
	}

	public String getHousecus_name() {
		return housecus_name;
	}

	public void setHousecus_name(String housecus_name) {
		this.housecus_name = housecus_name;
	}
	
}
