/*
 * Sends the property-fee requests through AppRequest, each starting from the inherited default
 * params and naming a Gson result type. The lookup methods narrow step by step: getListProperty
 * lists properties. getListBuilding takes a management_id. getListUnit adds a building_name, and
 * getListHouse adds a unit_name, so each call is fed values chosen from the previous reply. The
 * owner methods then check or fetch the owner for a housecusid, and getHousePayHistory lists past
 * bills for a pk_housecusid.
 */
package com.lorvatia.net.linlibang.app.api;

import android.text.TextUtils;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.EstateYzInfo;
import com.lorvatia.net.linlibang.app.model.HousePayHistoryBean;
import com.lorvatia.net.linlibang.app.model.ListHouse;
import com.lorvatia.net.linlibang.app.model.ListProperty;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;

public class EstatePayApi extends BaseParams {

	/**
	 * 账单历史
	 */
	public static void getHousePayHistory(String params_pk_housecusid,
			String params_year, String params_recent_year,
			ResultCallback callback) {
		Type type = new TypeToken<BaseResult<List<HousePayHistoryBean>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("pk_housecusid", params_pk_housecusid);
		// TextUtils.isEmpty is true for both null and "", so year and recent_year are left out of
		// the request entirely rather than sent blank; either, both or neither may be present.
		if (!TextUtils.isEmpty(params_year)) {
			params.put("year", params_year);
		}
		if (!TextUtils.isEmpty(params_recent_year)) {
			params.put("recent_year", params_recent_year);
		}

		// This endpoint path is written inline rather than taken from URLs.
		AppRequest.buildRequest("LinliPropertyPay/PropertyPay/getPropertyPayList", params,
				type, callback);
	}

	public static void getListProperty(ResultCallback callback) {
		Type type = new TypeToken<BaseResult<List<ListProperty>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		AppRequest.buildRequest(URLs.PROPERTYPAY_LISTPROPERTY, params, type,
				callback);
	}

	public static void getListBuilding(String params_management_id,
			ResultCallback callback) {
		// Building names come back as plain strings; the one chosen is sent as building_name to
		// getListUnit.
		Type type = new TypeToken<BaseResult<List<String>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("management_id", params_management_id);
		AppRequest.buildRequest(URLs.PROPERTYPAY_LISTBUILDING, params, type,
				callback);
	}

	public static void getListUnit(String params_management_id,
			String params_building_name, ResultCallback callback) {
		Type type = new TypeToken<BaseResult<List<String>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("management_id", params_management_id);
		params.put("building_name", params_building_name);
		AppRequest.buildRequest(URLs.PROPERTYPAY_LISTUNIT, params, type,
				callback);
	}

	public static void getListHouse(String params_management_id,
			String params_building_name, String params_unit_name,
			ResultCallback callback) {
		// Takes all three keys from the earlier lookups, and the houses come back as ListHouse
		// objects.
		Type type = new TypeToken<BaseResult<List<ListHouse>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("management_id", params_management_id);
		params.put("building_name", params_building_name);
		params.put("unit_name", params_unit_name);
		AppRequest.buildRequest(URLs.PROPERTYPAY_LISTHOUSE, params, type,
				callback);
	}

	public static void verifyOwnerName(String params_housecusid,
			String params_owner_name, String params_mobile,
			ResultCallback callback) {
		// No specific payload type is declared; the shared base type from BaseParams is used, so
		// the callback receives the generic result.
		Type type = BaseParams.getBaseType();
		HttpParams params = getDefaultParams();
		params.put("housecusid", params_housecusid);
		params.put("owner_name", params_owner_name);
		params.put("mobile", params_mobile);
		AppRequest.buildRequest(URLs.PROPERTYPAY_VERIFYOWNERNAME, params, type,
				callback);
	}

	public static void getOwnerName(String params_housecusid,
			ResultCallback callback) {
		// Unlike verifyOwnerName, this parses the reply into an EstateYzInfo for the given
		// housecusid.
		Type type = new TypeToken<BaseResult<EstateYzInfo>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("housecusid", params_housecusid);
		AppRequest.buildRequest(URLs.PROPERTYPAY_GETOWNERNAME, params, type,
				callback);
	}

}
