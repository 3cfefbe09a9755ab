/*
 * Post event: an action plus a tag, a BannerList list, or string arguments. Every constructor sets
 * actionFlag, and isAction returns it.
 */
package com.lorvatia.net.linlibang.app.event;

import com.lorvatia.net.linlibang.app.model.BannerList;

import java.util.List;

/**
 * 
 * 帖子事件
 */
public class PostsEvent extends BaseEvent {

	/**
	 * 发帖
	 */
	public static String ADD_POST = "ADD_POST";

	/**
	 * 发帖
	 */
	public static String UPDATE_MYPOST = "UPDATE_MYPOST";

	/**
	 * 删除帖子
	 */
	public static String DELETE_POST = "DELETE_POST";
	
	
	/***邻里区请求刷新 */
	public static  String LLQ_REQUEST_REFRESHING = "llq_request_Refreshing";
	/***邻里区获取最新帖子列表 */
	public static String LLQ_NEW_POSTS = "LLQ_NEW_POSTS";

	/**
	 * 评论帖子
	 */
	public static String REVERT_COMMENT = "REVERT_COMMENT";

	/**
	 * 阅读或赞美帖子
	 */
	public static String READ_OR_PARISE_POST = "READ_OR_PARISE_POST";

	/**
	 * 帖子赞美
	 */
	public static String PARISE_POST = "PARISE_POST";
	
	/**
	 * 关注用户
	 */
	public static String FOLLOW_USER = "FOLLOW_USER";
	
	/**
	 * 阅读私信
	 */
	public static String READS_SIXIN = "READS_SIXIN";
	
	/**
	 * 邻里圈搜索
	 */
	public static String POSTS_SEARCH = "POSTS_SEARCH";
	

	public String action;
	public String tag;
	public String[] arguments;
	public List<BannerList> list;

	/**
	 * A call with exactly one string, such as (true, ADD_POST, "5"), binds here rather than to the
	 * varargs form. tag becomes "5" and arguments stays null.
	 */
	public PostsEvent(boolean actionFlag, String action, String tag) {
		super();
		this.actionFlag = actionFlag;
		this.tag = tag;
		this.action = action;
	}

	/**
	 * list is stored as passed; tag and arguments stay null.
	 */
	public PostsEvent(boolean actionFlag, String action, List<BannerList> lists) {
		super();
		this.actionFlag = actionFlag;
		this.list = lists;
		this.action = action;
	}


	/**
	 * Chosen for zero, two or more strings: (true, action, "a", "b") sets arguments to ["a", "b"]
	 * and leaves tag null.
	 */
	public PostsEvent(boolean actionFlag, String action, String... arguments) {
		super();
		this.actionFlag = actionFlag;
		this.arguments = arguments;
		this.action = action;
	}



	@Override
	public boolean isAction() {
		return actionFlag;
	}

}
