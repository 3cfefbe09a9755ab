/*
 * Wraps a list of order summaries, each with id, bill number, status, price, time, brief, image
 * and package name.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.List;

/**
 * 便民订单列表
 * 
 */
public class LinlidaojiaOrderList extends Base {

	/**
	 * Null until set, so callers check before iterating.
	 */
	public List<LinlidaojiaOrder> list;

	public List<LinlidaojiaOrder> getList() {
		return list;
	}

	public void setList(List<LinlidaojiaOrder> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so every LinlidaojiaOrder holds a reference to an enclosing
	 * LinlidaojiaOrderList and needs one to be constructed. It carries a subset of
	 * LinlidaojiaOrderInfo's fields plus an id, all strings starting null.
	 */
	public class LinlidaojiaOrder extends Base {
		public String price;
		public String add_time;
		public String billno;
		public String status;
		public String brief;// 包裹简介
		public String id;
		public String image;
		public String package_name;

		public String getAdd_time() {
			return add_time;
		}

		public String getBillno() {
			return billno;
		}

		public String getBrief() {
			return brief;
		}

		public String getId() {
			return id;
		}

		public String getImage() {
			return image;
		}

		public String getPackage_name() {
			return package_name;
		}

		public String getPrice() {
			return price;
		}

		public String getStatus() {
			return status;
		}

		public void setAdd_time(String add_time) {
			this.add_time = add_time;
		}

		public void setBillno(String billno) {
			this.billno = billno;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
