package com.lorvatia.net.linlibang.app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修服务历史记录
 * 
 */
public class PropertyServiceHistoryDetail extends Base {
	/**
	 * Unlike PropertyServiceHistory, img, progress and service_score start as null, so callers
	 * must null-check before iterating or reading a score.
	 */
	public String id;
	public String estate_id;
	public String estate_name;
	public String estate_number;
	public String house_number;
	public String area_type;
	public String user_id;
	public String name;
	public String mobile;
	public String type;
	public String title;
	public String content;
	/**
	 * Declared as List, but setImg only accepts an ArrayList, so a List of another kind can only
	 * be stored by assigning the public field directly.
	 */
	public List<String> img;
	public String status;
	public String submit_time;
	public String process_time;
	public String is_handle;
	public String handle_time;
	public String addtime;
	public String billno;
	/**
	 * Each entry is a PropertyServiceSumbitResult step; their order is the order of the assigned
	 * list, and nothing here sorts them.
	 */
	public List<PropertyServiceSumbitResult> progress;
	/**
	 * Stays null until assigned; getService_score returns it unchanged, so a missing score reaches
	 * the caller as null.
	 */
	public ServiceScore service_score;

	/**
	 * @return the addtime
	 */
	public String getAddtime() {
		return addtime;
	}

	/**
	 * @return the area_type
	 */
	public String getArea_type() {
		return area_type;
	}

	/**
	 * @return the billno
	 */
	public String getBillno() {
		return billno;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the estate_id
	 */
	public String getEstate_id() {
		return estate_id;
	}

	/**
	 * @return the estate_name
	 */
	public String getEstate_name() {
		return estate_name;
	}

	/**
	 * @return the estate_number
	 */
	public String getEstate_number() {
		return estate_number;
	}

	/**
	 * @return the handle_time
	 */
	public String getHandle_time() {
		return handle_time;
	}

	/**
	 * @return the house_number
	 */
	public String getHouse_number() {
		return house_number;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the img
	 */
	public List<String> getImg() {
		return img;
	}

	/**
	 * @return the is_handle
	 */
	public String getIs_handle() {
		return is_handle;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the process_time
	 */
	public String getProcess_time() {
		return process_time;
	}

	/**
	 * @return the progress
	 */
	public List<PropertyServiceSumbitResult> getProgress() {
		// Returns the stored list itself, or null if nothing was assigned.
		return progress;
	}

	/**
	 * @return the service_score
	 */
	public ServiceScore getService_score() {
		return service_score;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the submit_time
	 */
	public String getSubmit_time() {
		return submit_time;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param addtime
	 *            the addtime to set
	 */
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	/**
	 * @param area_type
	 *            the area_type to set
	 */
	public void setArea_type(String area_type) {
		this.area_type = area_type;
	}

	/**
	 * @param billno
	 *            the billno to set
	 */
	public void setBillno(String billno) {
		this.billno = billno;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param estate_id
	 *            the estate_id to set
	 */
	public void setEstate_id(String estate_id) {
		this.estate_id = estate_id;
	}

	/**
	 * @param estate_name
	 *            the estate_name to set
	 */
	public void setEstate_name(String estate_name) {
		this.estate_name = estate_name;
	}

	/**
	 * @param estate_number
	 *            the estate_number to set
	 */
	public void setEstate_number(String estate_number) {
		this.estate_number = estate_number;
	}

	/**
	 * @param handle_time
	 *            the handle_time to set
	 */
	public void setHandle_time(String handle_time) {
		this.handle_time = handle_time;
	}

	/**
	 * @param house_number
	 *            the house_number to set
	 */
	public void setHouse_number(String house_number) {
		this.house_number = house_number;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @param img
	 *            the img to set
	 */
	public void setImg(ArrayList<String> img) {
		this.img = img;
	}

	/**
	 * @param is_handle
	 *            the is_handle to set
	 */
	public void setIs_handle(String is_handle) {
		this.is_handle = is_handle;
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param process_time
	 *            the process_time to set
	 */
	public void setProcess_time(String process_time) {
		this.process_time = process_time;
	}

	/**
	 * @param progress
	 *            the progress to set
	 */
	public void setProgress(ArrayList<PropertyServiceSumbitResult> progress) {
		this.progress = progress;
	}

	/**
	 * @param service_score
	 *            the service_score to set
	 */
	public void setService_score(ServiceScore service_score) {
		this.service_score = service_score;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @param submit_time
	 *            the submit_time to set
	 */
	public void setSubmit_time(String submit_time) {
		this.submit_time = submit_time;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @param user_id
	 *            the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Five text fields with no ranges enforced here; attitude, quality and timely are kept as
	 * strings, so any score arithmetic must parse them first.
	 */
	public static class ServiceScore {
		public String attitude;
		public String quality;
		public String timely;
		public String service_score_time;
		public String evaluation_content;

		/**
		 * @return the attitude
		 */
		public String getAttitude() {
			return attitude;
		}

		/**
		 * @return the evaluation_content
		 */
		public String getEvaluation_content() {
			return evaluation_content;
		}

		/**
		 * @return the quality
		 */
		public String getQuality() {
			return quality;
		}

		/**
		 * @return the service_score_time
		 */
		public String getService_score_time() {
			return service_score_time;
		}

		/**
		 * @return the timely
		 */
		public String getTimely() {
			return timely;
		}

		/**
		 * @param attitude
		 *            the attitude to set
		 */
		public void setAttitude(String attitude) {
			this.attitude = attitude;
		}

		/**
		 * @param evaluation_content
		 *            the evaluation_content to set
		 */
		public void setEvaluation_content(String evaluation_content) {
			this.evaluation_content = evaluation_content;
		}

		/**
		 * @param quality
		 *            the quality to set
		 */
		public void setQuality(String quality) {
			this.quality = quality;
		}

		/**
		 * @param service_score_time
		 *            the service_score_time to set
		 */
		public void setService_score_time(String service_score_time) {
			this.service_score_time = service_score_time;
		}

		/**
		 * @param timely
		 *            the timely to set
		 */
		public void setTimely(String timely) {
			this.timely = timely;
		}
	}
}
