/*
 * Holds what a share action needs: title, text, link, image, SMS text, the target Activity and its
 * parameters, module and channel.
 */
package com.lorvatia.net.linlibang.app.model;

public class ShareInfo extends Base {

	public String title;// 主题
	public String content;// 内容
	public String url;// 要跳转的链接
	public String imageUrl;// 分享时显示图片的URL
	public String sms;// 短信内容
	public String className = "";// 要分享的Activity名称
	/**
	 * Typed as Object, so any parameter value fits here; toString prints it through its own
	 * toString.
	 */
	public Object params;// 跳转所需的bundle param
	public String module;// 分享的对象
	public String channel;// 分享的渠道

	@Override
	public String toString() {
		return "ShareInfo{" + "title='" + title + '\'' + ", content='"
				+ content + '\'' + ", url='" + url + '\'' + ", imageUrl='"
				+ imageUrl + '\'' + ", sms='" + sms + '\'' + ", className='"
				+ className + '\'' + ", params='" + params + '\'' + ", module='"
				+ module + '\'' + ", channel=" + channel + '}';
	}
}
