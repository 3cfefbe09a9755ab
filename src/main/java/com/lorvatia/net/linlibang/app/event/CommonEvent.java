/*
 * General app event: a tag plus one payload chosen by the constructor (index, goods id and module,
 * address or address list, string value, estate, or message counts). Only the boolean-taking
 * constructors set actionFlag, which isAction returns, so every other instance reports false.
 * Unset fields stay null, except mIndex, which stays 0.
 */
package com.lorvatia.net.linlibang.app.event;

import android.app.Activity;

import com.lorvatia.net.linlibang.app.model.AddressInfo;
import com.lorvatia.net.linlibang.app.model.EstateInfo;
import com.lorvatia.net.linlibang.app.model.UserMessageNumInfo;

import java.util.ArrayList;

public class CommonEvent extends BaseEvent {
	public static String RESPONSE_HANDLE = "RESPONSE_HANDLE";

	/**
	 * 显示检车更新页面
	 */
	public static final String CHECK_UPDATE = "CHECK_UPDATE";

	/**
	 * 用户信息
	 */
	public static final String USER_INFO = "USER_INFO";
	/**
	 * 切换首页
	 */
	public static final String MAIN_CHANGE_INDEX = "MAIN_CHANGE_INDEX";

	/**
	 * 获取小区
	 */
	public static final String ESATE_GET = "ESATE_GET";

	/**
	 * 小区变更
	 */
	public static final String ESTATE_CHANGE = "ESTATE_CHANGE";
	/**
	 * 获取地址广播
	 */
	public static final String COMMONN_GET_ADDRESS = "GET_ADDRESS";

	/**
	 * 获取地址id广播
	 */
	public static final String COMMONN_GET_ADDRESS_ID = "GET_ADDRESS_ID";

	/**
	 * 删除重复地址(服务)
	 */
	public static final String COMMONN_ADDRESS_EMPTY = "ADDRESS_EMPTY";

	/**
	 * 清空小区
	 */
	public static final String COMMONN_GET_ADDRESS_LIST = "GET_ADDRESS_LIST";

	/**
	 * 提醒哥的摇一摇
	 */
	public static final String SHAKE_CALL = "SHAKE_CALL";

	/**
	 * 提醒哥的broadcast点亮
	 */
	public static final String YAOYIYAO_WAKELOCK = "YAOYIYAO_WAKELOCK";

	/**
	 * 收藏
	 */
	public static final String COMMON_COLLECTION_ADD = "COMMON_COLLECTION_ADD";

	/**
	 * 取消收藏
	 */
	public static final String COMMON_COLLECTION_DEL = "COMMON_COLLECTION_DEL";
	/**
	 * ******************* 用户签到
	 */
	public static final String SIGN_GUIDE = "SIGN_GUIDE";
	/**
	 * ************************* 用户签到
	 */
	public static final String USER_SIGN = "USER_SIGN";

	/**
	 * ******************* 用户消息
	 */

	public static final String USER_MESSAGE_NUM = "USER_MESSAGE_NUM";

	/**
	 * 显示重新登陆
	 */
	public static final String EXCEPTION_LOGIN = "EXCEPTION_LOGIN";

	public String height;
	/**
	 * Stays 0 unless the (tag, index) constructor sets it.
	 */
	public int mIndex = 0;
	/**
	 * Several tag strings differ from their constant names (COMMONN_GET_ADDRESS holds
	 * "GET_ADDRESS"), so receivers must compare against the constants, not the names.
	 */
	public String tag;
	public String goods_id;
	public AddressInfo addressInfo;
	public String strValue;
	public ArrayList<AddressInfo> addressInfos;
	public UserMessageNumInfo userMessageNumInfo;
	public String module;
	public EstateInfo estateInfo;

	public EstateInfo getEstateInfo() {
		return estateInfo;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public ArrayList<AddressInfo> getAddressInfos() {
		return addressInfos;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getModule() {
		return module;
	}

	public String getStrValue() {
		return strValue;
	}

	/**
	 * @param tag
	 *            事件标记
	 * @param mIndex
	 *            切换的位置
	 */
	public CommonEvent(String tag, int mIndex) {
		super();
		this.tag = tag;
		this.mIndex = mIndex;
	}

	/**
	 * 收藏添加
	 * 
	 * @param tag
	 * @param goods_id
	 * @param module
	 */
	public CommonEvent(String tag, String goods_id, String module) {
		super();
		this.tag = tag;
		this.goods_id = goods_id;
		this.module = module;
	}

	public CommonEvent(String tag, AddressInfo addressInfo) {
		super();
		this.tag = tag;
		this.addressInfo = addressInfo;
	}

	/**
	 * A literal null second argument matches several two-argument constructors here and needs a
	 * cast to compile.
	 */
	public CommonEvent(String tag, String strValue) {
		super();
		this.tag = tag;
		this.strValue = strValue;
	}

	// 地址列表广播
	public CommonEvent(String tag, ArrayList<AddressInfo> addressInfos) {
		super();
		this.tag = tag;
		this.addressInfos = addressInfos;
	}

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * The constructors from here on omit super(), which Java inserts implicitly, so behaviour is
	 * the same.
	 */
	public CommonEvent(String tag, EstateInfo estateInfo) {
		this.tag = tag;
		this.estateInfo = estateInfo;
	}

	public CommonEvent(String tag) {
		this.tag = tag;
	}

	/**
	 * One of the two constructors that set actionFlag, the value isAction reports.
	 */
	public CommonEvent(boolean actionFlag, String tag) {
		this.actionFlag = actionFlag;
		this.tag = tag;
	}

	/**
	 * Leaves tag null, so getTag returns null for events built this way.
	 */
	public CommonEvent(boolean actionFlag, Activity sendSrc) {
		this.actionFlag = actionFlag;
		this.sendSrc = sendSrc;
	}

	public CommonEvent(String tag, UserMessageNumInfo userMessageNumInfo) {
		this.tag = tag;
		this.userMessageNumInfo = userMessageNumInfo;
	}

	public UserMessageNumInfo getUserMessageNumInfo() {
		return userMessageNumInfo;
	}


	/**
	 * Returns actionFlag, which is false unless a boolean-taking constructor or a caller set it.
	 */
	@Override
	public boolean isAction() {
		return actionFlag;
	}
}
