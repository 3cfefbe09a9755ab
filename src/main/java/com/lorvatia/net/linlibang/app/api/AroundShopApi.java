/*
 * Wraps the neighbourhood-shop endpoints: each method builds the shared default HttpParams, adds
 * its own fields and hands URL, params, an optional Gson result type and a callback to AppRequest.
 * Most methods pass the caller's ResultCallback through. getCoupon and couponDel supply their own
 * callback instead. That callback shows a loading dialog, closes it on error or response, toasts
 * the outcome and, on success, posts an AroundShopEvent on the default EventBus so other screens
 * can react.
 */
package com.lorvatia.net.linlibang.app.api;

import android.content.Context;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.okhttputils.cache.CacheMode;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.event.AroundShopEvent;
import com.lorvatia.net.linlibang.app.model.AroundShopCategory;
import com.lorvatia.net.linlibang.app.model.AroundShopCoupon;
import com.lorvatia.net.linlibang.app.model.AroundShopImpressionExample;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class AroundShopApi {

	/**
	 * 获取周边分类列表
	 */
	public static void getCateList(ResultCallback callback) {
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so the reply can
		// be parsed as BaseResult<AroundShopCategory> instead of a raw BaseResult.
		Type type = new TypeToken<BaseResult<AroundShopCategory>>() {
		}.getType();
		HttpParams params = BaseParams.getDefaultParams();
		AppRequest.buildRequest(URLs.AROUND_LISTCATEGORY, params, type,
				callback);
	}

	public static void getListCategory(ResultCallback callback) {
		Type type = new TypeToken<BaseResult<AroundShopCategory>>() {
		}.getType();
		HttpParams params = BaseParams.getDefaultParams();
		// Same endpoint and result type as getCateList; the only difference is that it asks for
		// CacheMode.FIRST_CACHE_THEN_REQUEST together with the -1L argument.
		AppRequest.buildRequest(URLs.AROUND_LISTCATEGORY, params, type,
				CacheMode.FIRST_CACHE_THEN_REQUEST, -1L, callback);
	}

	/**
	 * The endpoint comes from the caller rather than from URLs, and no result type is passed, so
	 * the callback gets whatever AppRequest produces for the untyped call.
	 */
	public static void feedback(String url, String shop_id, String error_else,
			String error_attr, ResultCallback callback) {
		HttpParams params = BaseParams.getDefaultParams();
		params.put("shop_id", shop_id);
		params.put("error_else", error_else);
		params.put("error_attr", error_attr);
		AppRequest.buildRequest(url, params, callback);

	}

	public static void impressionCommit(String url, String shop_id,
			String mood, String is_anonymous, String grade, String label,
			ResultCallback callback) {
		HttpParams params = BaseParams.getDefaultParams();
		params.put("shop_id", shop_id);
		params.put("mood", mood);
		params.put("is_anonymous", is_anonymous);
		params.put("grade", grade);
		params.put("label", label);
		AppRequest.buildRequest(url, params, callback);

	}

	public static void getImpressionExample(String url, String shop_id,
			ResultCallback callback) {
		// The reply is parsed as a list of AroundShopImpressionExample for the given shop_id,
		// again against a caller-supplied URL.
		Type type = new TypeToken<BaseResult<List<AroundShopImpressionExample>>>() {
		}.getType();
		HttpParams params = BaseParams.getDefaultParams();
		params.put("shop_id", shop_id);
		AppRequest.buildRequest(url, params, type, callback);

	}

	public static void getCoupon(final Context context, final String coupon_id) {
		HttpParams params = BaseParams.getDefaultParams();
		params.put("coupon_id", coupon_id);
		AppRequest.buildRequest(URLs.AROUND_COUPON_GET, params,
				new ResultCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						// The dialog opened here is closed in both onError and onResponse, so each
						// finished request takes it down.
						DialogHelper.showLoadingDialog(context, "处理中...");
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.closeLoadingDialog();
						BaseApplication.errorToast(context, e);
					}

					@Override
					public void onResponse(Object result) {
						DialogHelper.closeLoadingDialog();
						BaseResult baseResult = (BaseResult) result;
						// isHasData decides the outcome: on success a fixed toast is shown and an
						// AROUND_COUPON_GET event carrying coupon_id is posted; otherwise only the
						// server's msg is toasted and nothing is posted.
						if (baseResult.isHasData()) {
							BaseApplication.showToast("领取成功，快去使用吧");
							EventBus.getDefault().post(
									new AroundShopEvent("AROUND_COUPON_GET",
											coupon_id));
						} else {
							BaseApplication.showToast(baseResult.msg);
						}

					}

				});
	}

	public static void couponDetail(String coupon_id, ResultCallback callback) {
		Type type = new TypeToken<BaseResult<AroundShopCoupon>>() {
		}.getType();
		HttpParams params = BaseParams.getDefaultParams();
		params.put("coupon_id", coupon_id);
		AppRequest.buildRequest(URLs.AROUND_COUPON_INFO, params, type,
				callback);
	}

	public static void couponDel(final Context context, final String coupon_id) {
		HttpParams params = BaseParams.getDefaultParams();
		params.put("coupon_id", coupon_id);
		AppRequest.buildRequest(URLs.AROUND_COUPON_DEL, params,
				new ResultCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						DialogHelper.showLoadingDialog(context, "处理中...");
					}

					@Override
					public void onError(Call call, Exception e) {
						DialogHelper.closeLoadingDialog();
						BaseApplication.errorToast(context, e);
					}

					@Override
					public void onResponse(Object result) {
						DialogHelper.closeLoadingDialog();
						BaseResult baseResult = (BaseResult) result;
						// Same branch as in getCoupon, but the success toast and the event tag,
						// AROUND_COUPON_DEL, refer to deletion; the event still carries the same
						// coupon_id.
						if (baseResult.isHasData()) {
							BaseApplication.showToast("优惠券删除成功");
							EventBus.getDefault().post(
									new AroundShopEvent("AROUND_COUPON_DEL",
											coupon_id));
						} else {
							BaseApplication.showToast(baseResult.msg);
						}

					}

				});
	}

}
