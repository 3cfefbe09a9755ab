package com.lorvatia.net.linlibang.app.api;

import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.model.RentalsaleContact;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 租售信息接口
 */
public class LinliRentalsaleApi extends BaseParams {

	/**
	 * 获取客服联系方式
	 */
	public static void getContactInfo(ResultCallback callback) {
		// Returns a cached copy first, then the network reply, so the contact list can appear
		// before the request finishes.
		Type type = new TypeToken<BaseResult<List<RentalsaleContact>>>() {
		}.getType();
		HttpParams params = BaseParams.getDefaultParams();
		AppRequest.buildRequest(URLs.RENTALSALE_CONTACT, params, type,
				CacheMode.FIRST_CACHE_THEN_REQUEST, -1L, callback);
	}

	/**
	 * 提交二手房出售信息
	 * 
	 * @param url
	 *            未使用
	 * @param params_type
	 *            房源类型
	 * @param params_property
	 *            房屋类型
	 * @param params_district
	 *            区域
	 * @param room
	 *            几房
	 * @param living_room
	 * @param washroom
	 * @param floor
	 *            楼层
	 * @param total_floor
	 *            总楼层
	 * @param area
	 *            建筑面积
	 * @param price
	 *            售价
	 * @param name
	 *            称呼
	 * @param telephone
	 *            电话
	 * @param callback
	 */
	public static void sumbitHouseSaleInfo(String url, String params_type,
			String params_property, String params_district, String room,
			String living_room, String washroom, String floor,
			String total_floor, String area, String price, String name,
			String telephone, ResultCallback callback) {
		// url is ignored. All three submissions post to RENTALSALE_INFO_COMMIT and differ only in
		// their fields, mainly type. buildDialogRequest shows "提交中..." while the request runs.
		Type type = BaseParams.getBaseType();
		HttpParams params = BaseParams.getDefaultParams();
		params.put("type", params_type);
		params.put("property", params_property);

		params.put("district", params_district);

		params.put("room", room);
		params.put("living_room", living_room);
		params.put("washroom", washroom);
		params.put("floor", floor);
		params.put("total_floor", total_floor);
		params.put("area", area);
		params.put("price", price);
		params.put("name", name);
		params.put("telephone", telephone);

		AppRequest.buildDialogRequest(URLs.RENTALSALE_INFO_COMMIT, params,
				type, callback, "提交中...");
	}

	/**
	 * 提交租房信息
	 * 
	 * @param url
	 *            未使用
	 * @param params_type
	 *            房源类型
	 * @param params_property
	 *            房屋类型
	 * @param params_district
	 *            区域
	 * @param room
	 *            几房
	 * @param living_room
	 * @param washroom
	 * @param price
	 *            金额
	 * @param name
	 *            称呼
	 * @param telephone
	 *            电话
	 * @param callback
	 */
	public static void sumbitHouseRentInfo(String url, String params_type,
			String params_property, String params_district, String room,
			String living_room, String washroom, String price, String name,
			String telephone, ResultCallback callback) {
		// Same endpoint as the sale submission, without floor, total_floor and area.
		Type type = BaseParams.getBaseType();
		HttpParams params = BaseParams.getDefaultParams();
		params.put("type", params_type);
		params.put("property", params_property);
		params.put("district", params_district);
		params.put("room", room);
		params.put("living_room", living_room);
		params.put("washroom", washroom);
		params.put("price", price);
		params.put("name", name);
		params.put("telephone", telephone);
		AppRequest.buildDialogRequest(URLs.RENTALSALE_INFO_COMMIT, params,
				type, callback, "提交中...");
	}

	/**
	 * 提交车位信息
	 * 
	 * @param url
	 *            未使用
	 * @param params_type
	 *            房源类型
	 * @param params_property
	 *            房屋类型
	 * @param params_district
	 *            区域
	 * @param params_position
	 *            详细位置
	 * @param price
	 *            金额
	 * @param name
	 *            称呼
	 * @param telephone
	 *            电话
	 * @param callback
	 */
	public static void sumbitCartportInfo(String url, String params_type,
			String params_property, String params_district,
			String params_position, String price, String name,
			String telephone, ResultCallback callback) {
		// Parking spaces send position instead of room counts; the endpoint is the same as the
		// other submissions.
		Type type = BaseParams.getBaseType();
		HttpParams params = BaseParams.getDefaultParams();
		params.put("type", params_type);
		params.put("property", params_property);
		params.put("district", params_district);
		params.put("position", params_position);
		params.put("price", price);
		params.put("name", name);
		params.put("telephone", telephone);
		AppRequest.buildDialogRequest(URLs.RENTALSALE_INFO_COMMIT, params,
				type, callback, "提交中...");

	}
}
