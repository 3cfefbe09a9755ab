package com.lorvatia.net.linlibang.app.utils;

import java.lang.Character.UnicodeBlock;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 提取网页title
 */
public class GetHtmlTitle {
	/**
	 * Set once by the constructor from the first fetch, and never updated afterwards.
	 */
	private String title;
	private String url = "";
	
	public GetHtmlTitle(String url){
		this.url = url;
		System.out.println("/n------------开始读取网页("+url+")-----------");
		String htmlSource= getHtmlSource(url);
		System.out.println("------------读取网页("+url+")结束-----------/n");
		System.out.println("------------分析("+url+")结果如下-----------/n");
		this.title=getTitle(htmlSource);
		System.out.println("网站标题： "+this.title);
	}
	
	
	public String getHtmlTitle(){
		if(Func.isEmpty(title)){
			String htmlSource = getHtmlSource(url.replace("http://","http://www."));
			return getTitle(htmlSource);
		}
		return title;
	}

	//根据网址取得源码，失败时返回空串
	public String getHtmlSource(String url){
		String html="";
		try {
			//创建WebRequest 
			HttpGet webRequest=new HttpGet(url);
			HttpClient client = new DefaultHttpClient();
			//对指定网址发送请求
			HttpResponse response=client.execute(webRequest);
			//获取请求返回结果
			HttpEntity entity=response.getEntity();
			byte[] b = EntityUtils.toByteArray(entity);
			// This first decode uses the platform default charset and only serves to find the meta
			// charset declaration.
			html = new String(b);
			String charset = getCharSet(html);
			if(charset!=null){

				System.out.println("getCharSet:" + charset);
				html = new String(b,charset);
			}else
				html = new String(b);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a charset name that Java does not recognise, gives "", and
			// getTitle of "" is "".
			html = "";
		}
		return html;
	}
	
	public static String getCharSet(String html){
        // The lazy .+? stops at the first charset=, and the optional non-word character skips a
        // quote. So <meta charset="gbk"> gives gbk, and content="text/html; charset=utf-8" gives
        // utf-8. The dot does not cross line breaks, so the tag must sit on one line.
        Pattern pat = Pattern.compile("<meta.+?charset=[^\\w]?([-\\w]+)");
        Matcher matcher = pat.matcher(html);
        if(matcher.find())
            return matcher.group(1);
        return null;
	}
	//取得标题
	public  String getTitle(String htmlSrc){
		
		List<String> list = new ArrayList<String>();
		String titles;
		// The dot does not match line breaks, so a title split across lines is missed. Several
		// matching title elements are concatenated.
		String match="<title>.*?</title>";
		//用正则表达式提取HTML中的标题
		Pattern pattern=Pattern.compile(match);
		Matcher matcher= pattern.matcher(htmlSrc);
		while(matcher.find()){
			list.add(matcher.group());
		}
		titles="";
		for(int i=0; i< list.size(); i++){
			titles=titles+list.get(i);
		}
		//输出标题
		return outTag(titles);
	}
	
	//过滤HTML标签，输入一串HTML文字，返回一串过滤标签的文字
	public String outTag(String fString){
		// Removes everything from each < to the next >, so "<title>Home</title>" becomes "Home".
		return fString.replaceAll("<.*?>", "");
	}
	//返回第一个中文字符的位置，没有中文字符时返回字符串长度
	public static int isChinese(String str){
		char[] chars = str.toCharArray();
		// "ab中" returns 2, and "abc" returns 3.
		for(int i=0;i<chars.length;i++)
			if(isCjkChar(chars[i]))
				return i;
		return chars.length;

	}

	/**
	 * Full-width forms and general punctuation count too, so a full-width comma or an em dash is
	 * treated as Chinese.
	 */
	private static boolean isCjkChar(char c) {
		UnicodeBlock block = Character.UnicodeBlock.of(c);
		return (block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
				|| block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
				|| block == UnicodeBlock.GENERAL_PUNCTUATION);
	}

}
