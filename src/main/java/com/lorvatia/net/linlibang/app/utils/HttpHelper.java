/*
 * Holds one xUtils HttpUtils, created on first request with 20-second socket and connection
 * timeouts and reused afterwards, plus shortcuts to its GET and POST methods.
 */
package com.lorvatia.net.linlibang.app.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHelper {
	
	private static HttpUtils httpUtils;
	public static HttpMethod POST = HttpMethod.POST;
	public static HttpMethod GET = HttpMethod.GET;
	
	private HttpHelper(){
		
	}
	
	
	public static HttpUtils getHttpUtils(){
		if(httpUtils==null){
			httpUtils = new HttpUtils();
			httpUtils.configSoTimeout(20000);
			httpUtils.configTimeout(20000);
		}
		return httpUtils;
	}
}
