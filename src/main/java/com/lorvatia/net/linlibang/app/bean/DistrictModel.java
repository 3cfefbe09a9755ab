package com.lorvatia.net.linlibang.app.bean;

/**
 * A district of the city database (AddressSelectView's third wheel).
 */
public class DistrictModel extends Base {
	private String id;
	private String name;

	public DistrictModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
