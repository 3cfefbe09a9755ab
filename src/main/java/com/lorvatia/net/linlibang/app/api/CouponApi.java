/*
 * Sends the coupon endpoints through AppRequest, with every request carrying the default params
 * plus channel CHANNEL. Simple calls pass the caller's ResultCallback straight through. addCoupon,
 * getCoupon and buyCoupon build their own callbacks, which post a CouponEvent on the default
 * EventBus to report the outcome. getCoupon also edits the cached user info in AppContext in
 * place, raising the coupon count and lowering the score. That cached state and the events are how
 * other screens learn that a coupon changed hands.
 */
package com.lorvatia.net.linlibang.app.api;

import android.content.Context;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.okhttputils.model.HttpParams;
import cn.draberex.baseblock.okhttputils.request.BaseRequest;
import cn.draberex.baseblock.view.dialog.DialogHelper;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.event.CouponEvent;
import com.lorvatia.net.linlibang.app.model.CouponsItem;
import com.lorvatia.net.linlibang.app.model.OrderResult;
import com.lorvatia.net.linlibang.app.network.AppRequest;
import com.lorvatia.net.linlibang.app.network.BaseParams;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.network.callback.ResultCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CouponApi extends BaseParams {

	/**
	 * Sent as the "channel" field by every request in this class.
	 */
	public static final String CHANNEL = "2";

	/**
	 * 领优惠券
	 * 
	 * @param params_coupon_sn
	 */
	public static void addCoupon(String params_coupon_sn) {
		// getDefaultParams is inherited from BaseParams, which is why this class extends it and
		// can call it unqualified.
		HttpParams params = getDefaultParams();
		params.put("coupon_sn", params_coupon_sn);
		params.put("channel", CHANNEL);
		// This callback shows no dialog. onBefore and onError only delegate to the base class.
		AppRequest.buildRequest(URLs.COUPON_ADD, params, new ResultCallback() {
			@Override
			public void onBefore(BaseRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
			}

			@Override
			public void onResponse(Object result) {

				BaseResult<String> baseBean = (BaseResult<String>) result;
				// The server's msg is toasted whatever the outcome, and the COUPON_HAS_GET event
				// is posted only when isHasData is true.
				BaseApplication.showToast(baseBean.msg);
				if (baseBean.isHasData()) {
					EventBus.getDefault()
							.post(new CouponEvent("COUPON_HAS_GET"));
				}

			}

		});

	}

	/**
	 * 优惠券详情
	 * 
	 * @param coupon_group_id
	 *            优惠券ID
	 */
	public static void couponDetail(String coupon_group_id, String coupon_id,
			ResultCallback callback) {

		Type type = new TypeToken<BaseResult<CouponsItem>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("coupon_group_id", coupon_group_id);
		params.put("coupon_id", coupon_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_DETAIL, params, type, callback);
	}

	/**
	 * 删除优惠券
	 * 
	 * @param coupon_id
	 */
	public static void deleteCoupon(String coupon_id, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("coupon_id", coupon_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_DEL, params, callback);

	}

	/**
	 * 退还优惠券
	 * 
	 * @param coupon_id
	 */
	public static void refundCoupon(String coupon_id, ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("coupon_id", coupon_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_REFUND, params, callback);

	}

	/**
	 * 领优惠券
	 * 
	 * @param params_coupon_group_id
	 */
	public static void getCoupon(final Context context,
			final String params_coupon_group_id) {
		// Delegates with score_cost 0. Because the score update needs score_cost > 0, this
		// overload only raises the cached coupon count and never touches the score.
		getCoupon(context, params_coupon_group_id, 0);
	}

	/**
	 * 领优惠券
	 * 
	 * @param params_coupon_group_id
	 * @param score_cost
	 *            需要消耗的积分值
	 */
	public static void getCoupon(final Context context,
			final String params_coupon_group_id, final int score_cost) {
		Type type = new TypeToken<BaseResult<CouponsItem>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("coupon_group_id", params_coupon_group_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_GET, params, type,
				new ResultCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						DialogHelper.showLoadingDialog(context, "处理中...");
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						BaseApplication.errorToast(context, e);
					}

					@Override
					public void onResponse(Object result) {
						DialogHelper.closeLoadingDialog();
						BaseResult<CouponsItem> baseResult = (BaseResult<CouponsItem>) result;
						// Success path: confirm with a toast, post COUPON_HAS_GET so coupon totals
						// refresh, then patch the cached user info, which is shared application
						// state.
						if (baseResult.isHasData()) {
							CouponsItem couponsItem = baseResult.data;
							BaseApplication.showToast("领取成功，快去使用吧");

							AppContext app = AppContext.context();
							EventBus eventBus = EventBus.getDefault();
							eventBus.post(new CouponEvent(
									"COUPON_HAS_GET"));// 更新优惠券总数
							// Only a can_get of exactly "0" posts the extra COUPON_CAN_NOT_GET
							// event with the group id, so subscribers can drop that group. A value
							// such as "5" posts nothing more.
							if (!Check.isEmpty(couponsItem.can_get)
									&& "0".equals(couponsItem.can_get)) {

								// can_get 值为0 领取完毕，将这个消失掉

								eventBus.post(new CouponEvent(
										"COUPON_CAN_NOT_GET",
										params_coupon_group_id));
							}
							// 更新用户的优惠券数量
							if (!Check.isEmpty(app.getUserInfo().coupon)) {
								// The count is stored as a string, so it is parsed, incremented
								// and written back: "3" becomes "4". When the cached value is
								// empty the step is skipped.
								int coupon_num = Integer.parseInt(app
										.getUserInfo().coupon);
								coupon_num++;
								app.getUserInfo().coupon = "" + coupon_num;
							}

							if (!Check.isEmpty(app.getUserInfo().score)
									&& score_cost > 0) {
								// Deducts the points spent from the cached score: "120" with
								// score_cost 50 becomes "70". It is skipped for an empty score or
								// a cost of 0 or less.
								int user_score = Integer.parseInt(app
										.getUserInfo().score);
								user_score = user_score - score_cost;
								app.getUserInfo().score = "" + user_score;
							}

						} else {
							BaseApplication.showToast(baseResult.msg);
						}

					}

				});

	}

	/**
	 * 可使用的优惠券列表
	 * 
	 * @param pk_housecusid
	 */
	public static void getChooseCouponList(String params_module,
			String params_goods_sku_id, String params_num, String pk_housecusid,
			ResultCallback callback) {
		Type type = new TypeToken<BaseResult<ArrayList<CouponsItem>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("module", params_module);
		params.put("goods_sku_id", params_goods_sku_id);
		params.put("num", params_num);
		params.put("channel", CHANNEL);
		// pk_housecusid is added only when non-empty. Without it the request matches the
		// four-argument overload below.
		if (!Check.isEmpty(pk_housecusid)) {
			params.put("pk_housecusid", pk_housecusid);
		}
		AppRequest.buildRequest(URLs.COUPON_CAN_USE_LIST, params, type,
				callback);

	}

	/**
	 * 可使用的优惠券列表
	 * 
	 * @param params_module
	 */
	public static void getChooseCouponList(String params_module,
			String params_goods_sku_id, String params_num, ResultCallback callback) {
		// Same request as the overload above, minus pk_housecusid.
		Type type = new TypeToken<BaseResult<ArrayList<CouponsItem>>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("module", params_module);
		params.put("goods_sku_id", params_goods_sku_id);
		params.put("num", params_num);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_CAN_USE_LIST, params, type,
				callback);

	}

	/**
	 * 添加到收藏夹
	 * 
	 * @param params_coupon_group_id
	 */
	public static void addCollect(String params_coupon_group_id,
			ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("coupon_group_id", params_coupon_group_id);
		params.put("channel", CHANNEL);
		// addCollect and cancelCollect send identical fields and differ only in endpoint.
		AppRequest.buildRequest(URLs.COUPON_COLLECT, params, callback);

	}

	/**
	 * 从收藏夹取消收藏
	 * 
	 * @param params_coupon_group_id
	 */
	public static void cancelCollect(String params_coupon_group_id,
			ResultCallback callback) {
		HttpParams params = getDefaultParams();
		params.put("coupon_group_id", params_coupon_group_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_CANCEL_COLLECT, params, callback);

	}

	/**
	 * 购买优惠券
	 * 
	 * @param params_coupon_group_id
	 */
	public static void buyCoupon(final Context context,
			final String params_coupon_group_id, final String couponId) {
		// couponId is never sent to the server. It travels only inside the COUPON_PAY event, next
		// to the returned OrderResult, so the subscriber can link the order to that coupon.
		Type type = new TypeToken<BaseResult<OrderResult>>() {
		}.getType();
		HttpParams params = getDefaultParams();
		params.put("coupon_group_id", params_coupon_group_id);
		params.put("channel", CHANNEL);
		AppRequest.buildRequest(URLs.COUPON_BUY, params, type,
				new ResultCallback() {
					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
						DialogHelper.showLoadingDialog(context, "处理中...");
					}

					@Override
					public void onError(Call call, Exception e) {
						super.onError(call, e);
						BaseApplication.errorToast(context, e);
					}

					@Override
					public void onResponse(Object result) {
						DialogHelper.closeLoadingDialog();
						BaseResult<OrderResult> baseResult = (BaseResult<OrderResult>) result;
						if (baseResult.isHasData()) {
							OrderResult orderResult = baseResult.data;
							// On success no toast is shown here; whatever happens next is left to
							// subscribers of COUPON_PAY.
							EventBus.getDefault()
									.post(new CouponEvent(
											"COUPON_PAY",
											orderResult, couponId));

						} else {
							BaseApplication.showToast(baseResult.msg);
						}

					}

				});

	}
}
