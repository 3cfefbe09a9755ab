package com.lorvatia.net.linlibang.app.bean;

/**
 * 健康资讯: one health article of the list (Article/getHealthArticle); its page is read by id.
 */
public class HealthInfo extends Result {
	private String id = "";
	private String title = "";
	private String descript = "";
	private String thumb = "";
	private String addtime = "";

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescript() {
		return descript;
	}

	public String getThumb() {
		return thumb;
	}

	public String getAddtime() {
		return addtime;
	}
}
