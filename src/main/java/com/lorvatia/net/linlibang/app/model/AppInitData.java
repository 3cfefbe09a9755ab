/*
 * Models the startup initialization payload as Gson-deserialized fields, with nested types for
 * advertisements and app patch info plus an AppCopy of display strings. Field names match JSON
 * keys directly, except bangdouCouponReturnTips, which is mapped through @SerializedName. The
 * getters and setters only read and write the public fields, with no checks or conversions.
 */
package com.lorvatia.net.linlibang.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * app启动初始化信息-实体类
 */
public class AppInitData extends Base { 
	
	public String time;
	public String support_id;
	public String support_mobile;
	/**
	 * The collection fields here have no initializer, so an absent key leaves them null and
	 * callers must check before iterating.
	 */
	public ArrayList<AdInfoInit> ad_info;
	public AppInfoInit app_info;
	public AppCopy copy_write;
	/**
	 * Both of these arrive as strings, so callers must parse them; a missing key leaves the field
	 * null rather than false or zero.
	 */
	public String is_global_https;
	public String app_api_timeout;
	/**
	 * Maps the snake_case JSON key onto the camelCase field; without the annotation Gson would
	 * look for a key named bangdouCouponReturnTips and leave this null.
	 */
	@SerializedName("bangdou_coupon_return_tips")
	public HashMap<String, String> bangdouCouponReturnTips;
	public List<WebImageInfo> img_download;
	

	/**
	 * 广告
	 */
	public static class AdInfoInit { 

		public String id;
		public String content;
		public JumpEntity jump;
		public String img;
		/**
		 * Start and end times stay strings and must be parsed before they can be used as times.
		 */
		public String starttime;
		public String endtime;
		
		/**
		 * params is typed Object, so Gson fills it with whatever shape the JSON holds, such as a
		 * map for an object, a list for an array, or a Double for a number.
		 */
		public static class JumpEntity {
			public String className;
			public Object params;
			
			public String getClassName() {
				return className;
			}
			public Object getParams() {
				return params;
			}
			
			public void setClassName(String className) {
				this.className = className;
			}
			public void setParams(Object params) {
				this.params = params;
			}
		}

		public String getContent() {
			return content;
		}

		public String getEndtime() {
			return endtime;
		}

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public JumpEntity getJump() {
			return jump;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setJump(JumpEntity jump) {
			this.jump = jump;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}
		
	}

	/**
	 * 应用信息
	 */
	public static class AppInfoInit {

		/**
		 * Unlike the outer fields, these default to empty strings, so a missing key yields ""
		 * rather than null.
		 */
		public String introduce = "";
		public String patch_url = "";
		public String patch_version = "";
		
		public String getIntroduce() {
			return introduce;
		}
		public String getPatch_url() {
			return patch_url;
		}
		public String getPatch_version() {
			return patch_version;
		}
		
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public void setPatch_url(String patch_url) {
			this.patch_url = patch_url;
		}
		public void setPatch_version(String patch_version) {
			this.patch_version = patch_version;
		}
	}

	public String getTime() {
		return time;
	}

	public String getSupport_id() {
		return support_id;
	}

	public String getSupport_mobile() {
		return support_mobile;
	}

	public ArrayList<AdInfoInit> getAd_info() {
		return ad_info;
	}

	public AppInfoInit getApp_info() {
		return app_info;
	}

	public AppCopy getCopy_write() {
		return copy_write;
	}
	
		
	public String getIs_global_https() {
		return is_global_https;
	}

	public String getApp_api_timeout() {
		return app_api_timeout;
	}
	

	public void setTime(String time) {
		this.time = time;
	}

	public void setSupport_id(String support_id) {
		this.support_id = support_id;
	}

	public void setSupport_mobile(String support_mobile) {
		this.support_mobile = support_mobile;
	}

	public void setAd_info(ArrayList<AdInfoInit> ad_info) {
		this.ad_info = ad_info;
	}

	public void setApp_info(AppInfoInit app_info) {
		this.app_info = app_info;
	}
	
	public void setCopy_write(AppCopy copy_write) {
		this.copy_write = copy_write;
	}

	public void setIs_global_https(String is_global_https) {
		this.is_global_https = is_global_https;
	}

	public void setApp_api_timeout(String app_api_timeout) {
		this.app_api_timeout = app_api_timeout;
	}


	public HashMap<String, String> getBangdouCouponReturnTips() {
		return bangdouCouponReturnTips;
	}


	public void setBangdouCouponReturnTips(
			HashMap<String, String> bangdouCouponReturnTips) {
		this.bangdouCouponReturnTips = bangdouCouponReturnTips;
	}

	public List<WebImageInfo> getImg_download() {
		return img_download;
	}

	public void setImg_download(List<WebImageInfo> img_download) {
		this.img_download = img_download;
	}
}
