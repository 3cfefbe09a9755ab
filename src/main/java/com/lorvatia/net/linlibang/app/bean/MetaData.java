/*
 * Holds the settings for one screen: a title, a back flag, a url, and three fully qualified class
 * names for a view, a bean and a bean list. The only constructor assigns every field, so the News
 * defaults on the three name fields are always overwritten, with null too when null is passed. The
 * names are stored only as strings, and nothing here loads those classes.
 */
package com.lorvatia.net.linlibang.app.bean;

public class MetaData extends Base {
	private String title;
	private boolean isBack;
	private String url;
	private String viewName = "com.lorvatia.net.linlibang.app.view.NewsView";
	private String beanName = "com.lorvatia.net.linlibang.app.bean.News";
	private String beanListName = "com.lorvatia.net.linlibang.app.bean.NewsList";

	public MetaData(String title, boolean isBack, String url, String viewName,
			String beanName, String beanListName) {
		super();
		this.title = title;
		this.isBack = isBack;
		this.url = url;
		this.viewName = viewName;
		this.beanName = beanName;
		this.beanListName = beanListName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isBack() {
		return isBack;
	}

	public void setBack(boolean isBack) {
		this.isBack = isBack;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}

	public String getBeanListName() {
		return beanListName;
	}

	public void setBeanListName(String beanListName) {
		this.beanListName = beanListName;
	}

}
