package com.lorvatia.net.linlibang.app.ui.common;

import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * Serializable entry passed to ImageViewer in the "images" list; only the URL is used for loading
 * there.
 */
public class ImageViewer$ImageV extends Result{
	private String url;
	private String localPath;
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
