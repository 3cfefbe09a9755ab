/*
 * Sends the finance product requests: category list, reservation, goods detail and goods
 * attributes. Every method starts from mallParams, so each request carries the default params plus
 * the same fixed module field, and each names the Gson type its reply is parsed into before
 * handing off to AppRequest.
 */
package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.MallGoodsAttrs;
import com.lorvatia.net.linlibang.app.model.MallGoodsDetail;
import com.lorvatia.net.linlibang.app.model.TravelCategory;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FinanceApi extends BaseParams {

	/**
	 * 分类列表
	 * 
	 * @param callback
	 */
	public static void getCateList(ResultCallback callback) {
		Type type = new TypeToken<BaseResult<ArrayList<TravelCategory>>>() {
		}.getType();
		// The categories are parsed as TravelCategory items.
		HttpParams params = mallParams();
		AppRequest.buildRequest(URLs.LINLIMALL_CATEGORY, params, type, callback);
	}

	/**
	 * 提交预约申请
	 */
	public static void addReservation(String params_goods_sku_id,
			String params_contact_name, String params_contact_phone,
			String params_apply_limit, String params_apply_usage,
			ResultCallback callback) {
		// The reservation reply uses the shared base type from BaseParams, so no payload class is
		// declared.
		Type type = BaseParams.getBaseType();
		HttpParams params = mallParams();
		params.put("goods_sku_id", params_goods_sku_id);
		params.put("contact_name", params_contact_name);
		params.put("contact_phone", params_contact_phone);
		params.put("apply_limit", params_apply_limit);
		params.put("apply_usage", params_apply_usage);
		AppRequest.buildRequest(URLs.FINANCE_RESERVATION, params, type,
				callback);
	}

	/**
	 * 产品详情
	 */
	public static void goodsDetail(String params_goods_id,
			ResultCallback callback) {
		Type type = new TypeToken<BaseResult<MallGoodsDetail>>() {
		}.getType();
		HttpParams params = mallParams();
		params.put("goods_id", params_goods_id);
		AppRequest.buildRequest(URLs.LINLIMALL_GOODS_DETAIL, params, type,
				callback);
	}

	public static void goodsAttr(String params_goods_id, ResultCallback callback) {
		Type type = new TypeToken<BaseResult<ArrayList<MallGoodsAttrs>>>() {
		}.getType();
		HttpParams params = mallParams();
		params.put("goods_id", params_goods_id);
		AppRequest.buildRequest(URLs.LINLIMALL_GOODS_ATTR, params, type,
				callback);
	}

	/**
	 * Returns a new default HttpParams with module set to "14". All four requests here build on
	 * it, so changing that value changes every one of them.
	 */
	public static HttpParams mallParams() {
		HttpParams params = BaseParams.getDefaultParams();
		params.put("module", "14");
		return params;
	}

}
