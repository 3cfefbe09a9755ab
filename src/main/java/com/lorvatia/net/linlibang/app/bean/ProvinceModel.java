package com.lorvatia.net.linlibang.app.bean;

import java.util.ArrayList;
import com.lorvatia.net.linlibang.app.model.CityModel;
import java.util.List;

/**
 * A province of the city database with its cities (AddressSelectView's wheels).
 */
public class ProvinceModel extends Base {
	private String id;
	private String name;
	private List<CityModel> cityList = new ArrayList<CityModel>();

	public ProvinceModel(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
