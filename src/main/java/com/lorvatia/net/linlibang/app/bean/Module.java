package com.lorvatia.net.linlibang.app.bean;

/**
 * One home-grid module of ModuleList: its id picks the screen and the icon m_icon_<id>.
 */
public class Module extends Result {
	private String module_id;
	private String name;

	public String getModule_id() {
		return module_id;
	}

	public String getName() {
		return name;
	}
}
