/*
 * Turns a JSON response into a list of nearby estates: parse hands the text to the shared Gson
 * instance, which fills the inherited code and msg and a Data object holding two estate lists,
 * estates and elses. Only estates backs getSize and getItem, so list views see that list alone,
 * while elses is read through getData(). Each ReconstructEstate keeps a reference to its owning
 * list and compares equal to another by estate_id.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

import java.util.ArrayList;

/**
 * 附近小区列表
 * 
 */
public class ReconstructEstateList extends ResultList {
	/**
	 * Gson runs the implicit no-arg constructor and this initializer with it, so a response
	 * without a data key still yields two empty lists rather than null.
	 */
	private Data data = new Data(this);

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public int getSize() {
		return getData().getEstates().size();
	}

	@Override
	public Result getItem(int position) {
		return getData().getEstates().get(position);
	}

	public static class Data {
		private ArrayList<ReconstructEstate> estates;
		private ArrayList<ReconstructEstate> elses;
		final ReconstructEstateList owner;

		/**
		 * Gson finds no no-arg constructor here, so when it builds Data from a data object this
		 * constructor is skipped and any list missing from the JSON stays null.
		 */
		public Data(ReconstructEstateList owner) {
			this.owner = owner;
			this.estates = new ArrayList<ReconstructEstate>();
			this.elses = new ArrayList<ReconstructEstate>();
		}

		public ArrayList<ReconstructEstate> getElses() {
			return this.elses;
		}

		public void setElses(ArrayList<ReconstructEstate> elses) {
			this.elses = elses;
		}

		public ArrayList<ReconstructEstate> getEstates() {
			return this.estates;
		}

		public void setEstates(ArrayList<ReconstructEstate> estates) {
			this.estates = estates;
		}

		/**
		 * Each call makes a new blank estate tied to this Data's owner; the estate is not added to
		 * either list.
		 */
		public ReconstructEstate getEstateInfo() {
			return new ReconstructEstate(owner);
		}
	}

	public static class ReconstructEstate extends Result {
		private String estate_id;
		private String name;
		private String latitude;
		private String longitude;
		private String address;
		private String distance;
		final ReconstructEstateList owner;

		public ReconstructEstate(ReconstructEstateList owner) {
			this.owner = owner;
			this.estate_id = "";
			this.name = "";
			this.latitude = "";
			this.longitude = "";
			this.address = "";
			this.distance = "";
		}

		public String getEstate_id() {
			return this.estate_id;
		}

		public void setEstate_id(String estate_id) {
			// Concatenating with "" stores a null argument as the text null, and the other setters
			// below do the same; Gson writes the fields directly and does not go through them.
			this.estate_id = ("" + estate_id);
		}

		public String getName() {
			return this.name;
		}

		public void setName(String name) {
			this.name = ("" + name);
		}

		public String getLatitude() {
			return this.latitude;
		}

		public void setLatitude(String lat) {
			this.latitude = ("" + lat);
		}

		public String getLongitude() {
			return this.longitude;
		}

		public void setLongitude(String longt) {
			this.longitude = ("" + longt);
		}

		public String getAddress() {
			return this.address;
		}

		public void setAddress(String address) {
			this.address = ("" + address);
		}

		public String getDistance() {
			return this.distance;
		}

		public void setDistance(String distance) {
			this.distance = ("" + distance);
		}

		/**
		 * Two estates are equal when their estate_id strings match; every other field is ignored.
		 */
		public boolean equals(Object o) {
			return ((ReconstructEstate) o).getEstate_id().equals(this.estate_id);
		}
	}

	public static ReconstructEstateList parse(String jsonStr) throws AppException {
		ReconstructEstateList list = new ReconstructEstateList();

		try {
			list = (ReconstructEstateList) gson.fromJson(jsonStr, ReconstructEstateList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}

		return list;
	}
}
