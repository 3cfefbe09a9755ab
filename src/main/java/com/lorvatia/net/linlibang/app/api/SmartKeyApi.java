package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.Base;
import com.lorvatia.net.linlibang.app.model.SmartKey;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.util.List;

/**
 * Door keys, the door log and parking cars. Extends BaseParams so getDefaultParams can be called
 * unqualified.
 */
public class SmartKeyApi extends BaseParams {

	/**
	 * 上传开门记录: status "1" opened, "0" failed; a null callback ignores the reply.
	 */
	public static void openDoorLog(String mac, String status, String openTime, String message, String doorLog,
								   ResultCallback callback, boolean isHttps) {
		HttpParams params = getDefaultParams();
		params.put("mac", mac);
		params.put("status", status);
		params.put("open_time", openTime);
		params.put("message", message);
		params.put("door_log", doorLog);
		AppRequest.buildRequest(URLs.LINLISMARTKEY_INDEX_OPENDOORLOG, params,
				new TypeToken<BaseResult<Base>>() {}.getType(), callback != null ? callback : new ResultCallback<Object>() {
					@Override
					public void onResponse(Object result) {
					}
				}, isHttps);
	}

	/** 上传开门记录, with the signal strength when one was measured. */
	public static void openDoorLogByNetWork(String mac, String status, String openTime, String message, String doorLog,
											Integer rssi) {
		openDoorLog(mac, status, openTime, rssi == null ? message : message + "|rssi " + rssi, doorLog, null, false);
	}

	/** 最新的门禁申请 */
	public static void getNewApply(ResultCallback callback) {
		AppRequest.buildRequest(URLs.LINLISMARTKEY_INDEX_GETNEWAPPLY, getDefaultParams(), callback);
	}

	/** 门禁钥匙列表 */
	public static void getSmartKeyList(ResultCallback callback) {
		AppRequest.buildRequest(URLs.LINLISMARTKEY_INDEX_GETSMARTKEYLIST, getDefaultParams(),
				new TypeToken<BaseResult<List<SmartKey>>>() {}.getType(), callback);
	}

	/** 解绑车辆 */
	public static void unbindVehicle(String vehicleRecordId, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("vehicle_record_id", vehicleRecordId);
		AppRequest.buildRequest(URLs.LINLISMARTPARK_INDEX_UNBINDVEHICLE, params, callback);
	}

	/** 添加访客授权或访客申请 */
	public static void addGrant(String userType, String visitorName, String visitorMobile, String visitTime, String visitNum,
								String visitCar, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("user_type", userType);
		params.put("visitor_name", visitorName);
		params.put("visitor_mobile", visitorMobile);
		params.put("visit_time", visitTime);
		params.put("visit_num", visitNum);
		params.put("visit_car", visitCar);
		AppRequest.buildRequest(URLs.LINLISMARTKEY_INDEX_ADDGRANT, params, callback);
	}

	/** 审核访客申请: status "1" 同意, "2" 拒绝 */
	public static void infoEdit(String infoId, String status, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("info_id", infoId);
		params.put("status", status);
		AppRequest.buildRequest(URLs.LINLISMARTKEY_INDEX_InfoEdit, params, callback);
	}

	/** 绑定车辆 */
	public static void bindVehicle(String carNo, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("carNo", carNo);
		AppRequest.buildRequest(URLs.LINLISMARTPARK_INDEX_BINDVEHICLE, params, callback);
	}
}
