/*
 * Carries one page-view log record: who viewed (user and estate ids), on what system and version,
 * of what type, and when viewing began and ended. The only constructor sets all eight fields at
 * once, and the setters allow any of them to be changed afterwards.
 */
package com.lorvatia.net.linlibang.app.model;

public class AppPvLog extends Base{
	
	/**用户id*/
	public String user_id;
	/**花园id*/
	public String estate_id;
	public String pid;
	/**系统*/
	public String system;
	/**版本*/
	public String version;
	/**类型*/
	public String type;
	/**纪录开始浏览时间 时间戳*/
	public String begin_time;
	/**纪录结束切换界面时间 时间戳*/
	public String end_time;

	/**
	 * All eight parameters are Strings, so passing them in the wrong order still compiles; follow
	 * the declared order exactly. There is no no-argument constructor, so instances must be built
	 * with this one.
	 */
	public AppPvLog(String user_id, String estate_id, String pid,
			String system, String version,String type, String begin_time,
			String end_time) {
		super();
		this.user_id = user_id;
		this.estate_id = estate_id;
		this.pid = pid;
		this.system = system;
		this.version = version;
		this.type = type;
		this.begin_time = begin_time;
		this.end_time = end_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getEstate_id() {
		return estate_id;
	}

	public String getPid() {
		return pid;
	}

	public String getSystem() {
		return system;
	}

	public String getVersion() {
		return version;
	}

	public String getType() {
		return type;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setEstate_id(String estate_id) {
		this.estate_id = estate_id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	
	
}
