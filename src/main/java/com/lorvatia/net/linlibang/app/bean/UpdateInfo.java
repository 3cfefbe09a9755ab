/*
 * Binds a version-check response whose data object holds has_new_version, new_version and
 * download_url as strings, read through getData. parse turns JSON syntax errors into AppException.
 */
package com.lorvatia.net.linlibang.app.bean;

import com.google.gson.JsonSyntaxException;
import com.lorvatia.net.linlibang.app.AppException;

/**
 * 版本更新
 */
public class UpdateInfo extends Result {

	/**
	 * This field is public, and unlike the sibling beans the constructor does not seed it. It is
	 * therefore null after parsing when the JSON has no data key, and callers must check it before
	 * reading the version fields.
	 */
	public Data data;
	
	
	public UpdateInfo() {
	}
	
	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	/**
	 * Every value stays a String, so has_new_version holds text, not a boolean.
	 */
	public static class Data {
		
		private String has_new_version;
		
		private String new_version;
		
		private String download_url;

		public Data(UpdateInfo user) {
		}
		
		public String getHas_new_version() {
			return has_new_version;
		}

		public void setHas_new_version(String has_new_version) {
			this.has_new_version = has_new_version;
		}

		public String getNew_version() {
			return new_version;
		}

		public void setNew_version(String new_version) {
			this.new_version = new_version;
		}

		public String getDownload_url() {
			return download_url;
		}

		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}

	}
	
	/**
	 * A JsonSyntaxException is printed and rethrown as AppException.json.
	 */
	public static UpdateInfo parse(String text) throws AppException {
		UpdateInfo bean = new UpdateInfo();
		try {
			bean = gson.fromJson(text, UpdateInfo.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			throw AppException.json(e);
		}
		return bean;
	}

}
