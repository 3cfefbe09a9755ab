/*
 * Holds a main page's content: a banner list, a business banner list, single water and express
 * banners, and two phone numbers. Every field starts non-null, as empty lists, fresh Banner
 * objects and empty strings, so a screen can read them before data arrives without null checks,
 * unless a setter later stores null.
 */
package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;

public class LinlidaojiaMain extends Base {
	public ArrayList<Banner> banner = new ArrayList<Banner>();

	/**
	 * Created through this enclosing instance, since Banner is an inner class of this type.
	 */
	public Banner water_banner = new Banner();

	public Banner express_banner = new Banner();

	public ArrayList<Banner> business_banner = new ArrayList<Banner>();

	public String water_phone = "";

	public String ems_phone = "";

	public ArrayList<Banner> getBanner() {
		return banner;
	}

	public ArrayList<Banner> getBusiness_banner() {
		return business_banner;
	}

	public String getEms_phone() {
		return ems_phone;
	}

	public Banner getExpress_banner() {
		return express_banner;
	}

	public Banner getWater_banner() {
		return water_banner;
	}

	public String getWater_phone() {
		return water_phone;
	}

	public void setBanner(ArrayList<Banner> banner) {
		this.banner = banner;
	}

	public void setBusiness_banner(ArrayList<Banner> business_banner) {
		this.business_banner = business_banner;
	}

	public void setEms_phone(String ems_phone) {
		this.ems_phone = ems_phone;
	}

	public void setExpress_banner(Banner express_banner) {
		this.express_banner = express_banner;
	}

	public void setWater_banner(Banner water_banner) {
		this.water_banner = water_banner;
	}

	public void setWater_phone(String water_phone) {
		this.water_phone = water_phone;
	}

	/**
	 * Non-static inner class, so each Banner keeps a reference to its enclosing LinlidaojiaMain
	 * and can only be constructed from one, as the field initializers above do. All seven fields
	 * start as empty strings.
	 */
	public class Banner extends Base{
		public String id = "";

		public String type = "";

		public String img = "";

		public String value = "";

		public String content = "";

		public String weight = "";

		/**
		 * A single string, not a list; any splitting of ids is left to the caller.
		 */
		public String estate_id_list = "";

		public String getContent() {
			return content;
		}

		public String getEstate_id_list() {
			return estate_id_list;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getType() {
			return type;
		}

		public String getValue() {
			return value;
		}

		public String getWeight() {
			return weight;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEstate_id_list(String estate_id_list) {
			this.estate_id_list = estate_id_list;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public void setWeight(String weight) {
			this.weight = weight;
		}

	}
	
}
