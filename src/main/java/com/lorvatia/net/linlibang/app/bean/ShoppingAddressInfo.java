package com.lorvatia.net.linlibang.app.bean;

/**
 * A delivery contact and address, saved per user on the device (readObject/saveObject) and handed
 * between screens; the region is kept both as the city database's ids and as names.
 */
public class ShoppingAddressInfo extends Base {
	private String name;
	private String phone;
	private String address;
	private String province;
	private String city;
	private String district;
	private String provinceId;
	private String cityId;
	private String districtId;

	public ShoppingAddressInfo() {
	}

	public ShoppingAddressInfo(String name, String phone, String address, String province,
			String city, String district, String provinceId, String cityId, String districtId) {
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.province = province;
		this.city = city;
		this.district = district;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.districtId = districtId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
}
