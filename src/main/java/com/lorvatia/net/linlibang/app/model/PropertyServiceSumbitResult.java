package com.lorvatia.net.linlibang.app.model;

/**
 * 报修提交结果
 * 
 */
public class PropertyServiceSumbitResult extends Base {

	/**
	 * The rating fields share names with ServiceScore but are separate copies, so nothing links
	 * the two.
	 */
	public String detail;
	public String progress_time;
	public String attitude;
	public String quality;
	public String timely;
	public String evaluation_content;
	/**
	 * The only int field here; it defaults to 0 when never set, so 0 cannot tell "unset" from an
	 * explicit 0.
	 */
	public int type;

	/**
	 * @return the attitude
	 */
	public String getAttitude() {
		return attitude;
	}

	/**
	 * @return the detail
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * @return the evaluation_content
	 */
	public String getEvaluation_content() {
		return evaluation_content;
	}

	/**
	 * @return the progress_time
	 */
	public String getProgress_time() {
		return progress_time;
	}

	/**
	 * @return the quality
	 */
	public String getQuality() {
		return quality;
	}

	/**
	 * @return the timely
	 */
	public String getTimely() {
		return timely;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param attitude
	 *            the attitude to set
	 */
	public void setAttitude(String attitude) {
		this.attitude = attitude;
	}

	/**
	 * @param detail
	 *            the detail to set
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * @param evaluation_content
	 *            the evaluation_content to set
	 */
	public void setEvaluation_content(String evaluation_content) {
		this.evaluation_content = evaluation_content;
	}

	/**
	 * @param progress_time
	 *            the progress_time to set
	 */
	public void setProgress_time(String progress_time) {
		this.progress_time = progress_time;
	}

	/**
	 * @param quality
	 *            the quality to set
	 */
	public void setQuality(String quality) {
		this.quality = quality;
	}

	/**
	 * @param timely
	 *            the timely to set
	 */
	public void setTimely(String timely) {
		this.timely = timely;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

}
