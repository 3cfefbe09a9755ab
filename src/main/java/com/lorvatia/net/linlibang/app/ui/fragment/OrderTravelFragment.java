/*
 * Shows a paged list of mall orders for module "11", filtered by the shared orderStatus and
 * fetched from the order list URL with page, order_status and module parameters. Order events from
 * the event bus drive the list. A pay request opens the pay-list dialog and keeps its order_sn,
 * and a pay success marks the matching order paid and opens its detail. Confirm, delete, cancel,
 * comment and refund events edit the matching row in place. onPaySuccess posts its own success
 * event, so a payment finished through any callback passes back through the same event handler.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.common.ShowHelper;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.house.HouseMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMainActivity;
import com.lorvatia.net.linlibang.app.ui.activity.order.OrderMallDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.OrderTravelListAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;
import com.pay.android.PayType;
import com.pay.android.callback.PayCallBack;
import com.pay.android.callback.PayCallBackEvent;
import com.pay.android.callback.WeiXinPayCallBack;
import com.pay.android.callback.WeiXinPayReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTravelFragment extends BaseListFragment implements WeiXinPayCallBack,PayCallBack{
	
	/**
	 * Static, so every instance and every adapter made in getBaseListAdapter share one value; pay
	 * events are accepted only when their order status equals it.
	 */
	public static String orderStatus = "0"; //订单状态
	/**
	 * Sent with each list request, matched against each event's module, and passed on to the
	 * detail and home screens.
	 */
	public String module = "11";
	
	/**
	 * Pages accumulate here and are cleared only on refresh; the same list goes to
	 * adapter.setDatas, so in-place edits appear after notifyDataSetChanged.
	 */
	public ArrayList<OrderMallInfo> orders = new ArrayList<OrderMallInfo>();
	
	//微信支付相关
	public String order_sn = "";
	
	/**
	 * Holds the receiver returned by the latest pay-list dialog so onDestroy can unregister it.
	 */
	public WeiXinPayReceiver payReceiver;

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new OrderTravelListAdapter(context,orderStatus);
	}

	@Override
	public void onViewReady() {
		isPrepared = true;
		// Order events reach this fragment only after this registration.
		eventBus.register(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs the base init() on every resume, including the return from payment or a detail
		// screen.
		init();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Null until a pay-list dialog has been shown, so unregistering is skipped otherwise.
		if (payReceiver != null) {
			activity.unregisterReceiver(payReceiver);
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderEvent event) {
		// All four must match, so a pay request from another status tab, another module or another
		// source is ignored here.
		if(Check.compareString(event.getTag(), "MALL_ORDER_PAY") && Check.compareString(orderStatus, event.getOrder_status()) 
				&& Check.compareString(event.getModule(), module) && Check.compareString(event.getFromType(), "ORDER_PAY_LIST")){
			//支付订单(支付列表)
			order_sn = event.getOrder_sn();
			// This fragment is passed twice, once as the WeiXin pay callback and once as the
			// general pay callback.
			payReceiver = ShowHelper.showPayListDialog(
					context, 
					activity, 
					event.getOrder_sn(), 
					module,
					this, 
					this);
			
		} else if (Check.compareString(event.getTag(), "MALL_ORDER_PAY_SUCCEED") && module.equals(event.getModule())){
			//支付成功，更新订单状态并跳转到订单详情
			order_sn = event.getOrder_sn();
			// Finds the first order whose order_sn matches and marks it paid. Example: rows with
			// sn A and B and an event for B set row 1 to status "2", and the detail screen opens
			// for that row's order_id.
			if (orders != null && orders.size() > 0) {
				int paidIndex = -1;
				for (int i = 0; i < orders.size(); i++) {
					if(Check.compareString(orders.get(i).order_sn, order_sn)){
						orders.get(i).status = ("2");
						orders.get(i).status_info = ("待发货");
						paidIndex = i;
						break;
					}
				}
				if(orders == null || orders.size() <= 0){
					onEmpty();
				}
				adapter.notifyDataSetChanged();
				// paidIndex stays -1 when no row matches, so the list is still refreshed but no
				// detail screen opens.
				if (paidIndex >= 0) {
					jumpToMallDetail(orders.get(paidIndex).order_id);
				}
			}
		} else{
			// Every other tag identifies its row by order_id rather than by order_sn.
			String order_id = event.getOrder_id();
			
			if (orders != null && orders.size() > 0) {
				for (int i = 0; i < orders.size(); i++) {
					if(Check.compareString(orders.get(i).order_id, order_id)){
						// Receipt confirmation, deletion or cancellation, comment and refund each
						// change only the one matched row; deletion and cancellation remove it
						// from the list.
						if(event.getTag().equals("MALL_CONFIRM_RECEIPT")){
							//确认收货
							orders.get(i).status = ("4");
							orders.get(i).status_info = ("交易成功");
						}else if (event.getTag().equals("MALL_DEL_ORDER") || event.getTag().equals("MALL_CANCEL_ORDER")) {
							//取消订单或删除订单
							orders.remove(i);
						}else if (Check.compareString(event.getTag(), "MALL_GOODS_COMMENT")) {
							//商品评价
							orders.get(i).is_comment_all = ("1");
						}else if (Check.compareString(event.getTag(), "MALL_GOODS_REFUND")) {
							//商品退款
							orders.get(i).status = ("6");
							orders.get(i).status_info = ("申请售后中");
						}
						// Stops at the first match, so at most one row changes per event, and no
						// shifted indices are visited after a removal.
						break;
					}
				}
				// Removing the last row leaves the list empty, which switches to the empty view.
				if(orders == null || orders.size() <= 0){
					onEmpty();
				}
				adapter.notifyDataSetChanged();
			} else {
				// An event that arrives while no orders are loaded shows the empty state.
				onEmpty();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
		// Only responses from the order list URL are handled.
		if (url.equals(URLs.LINLIMALL_LIST_ORDER)) {
			ArrayList<OrderMallInfo> orders_temp = (ArrayList<OrderMallInfo>) data;
			if(orders_temp != null){
				// A refresh replaces the list and a later page is appended. Example: page 1 with
				// 10 rows followed by page 2 with 10 rows gives 20.
				if(isRefresh){
					orders.clear();
				}
				orders.addAll(orders_temp);
				
				adapter.setDatas(orders);
			}else{
				// Only null data shows the empty state here; a non-null empty page just sets an
				// empty list.
				onEmpty();
			}
		}
	}
 
	@Override
	public void onEmpty() {
		super.onEmpty();
		
		// The empty-state button opens the home screen for this module and closes
		// OrderMainActivity.
		showEmptyBtn("去逛逛", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBundle = new Bundle();
				mBundle.putString("module", module);
				UIHelper.jumpTo(activity, HouseMainActivity.class, mBundle);
				AppManager.finishActivity(OrderMainActivity.class);
			}
		});
	}

	@Override
	public Type onGetDataType() {
		// Must match the cast in onSuccessCallBack: the response is a BaseResult wrapping a list
		// of OrderMallInfo.
		return new TypeToken<BaseResult<ArrayList<OrderMallInfo>>>(){}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.LINLIMALL_LIST_ORDER;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams requestParams) {
		// The page number is sent as a string built from currentPage.
		requestParams.put("page", "" + currentPage);
		requestParams.put("order_status", orderStatus);
		requestParams.put("module", module);
		
		return requestParams;
	}
	
	/**
	 * 跳转到商城订单详情
	 * @param orderId
	 */
	public void jumpToMallDetail(String orderId){
		// The detail screen receives module, order_id and order_status.
		Bundle bundle = new Bundle();
		bundle.putString("module", module);
		bundle.putString("order_id", orderId);//订单id
		bundle.putString("order_status", orderStatus);//订单状态
		UIHelper.jumpTo(activity, OrderMallDetailActivity.class, bundle);
	}
	
	/**
	 * Reuses the order_sn saved when the pay dialog opened, so the success handler above can find
	 * the paid row.
	 */
	@Override
	public void onPaySuccess(PayType type) {
		//发送支付完成的通知
		eventBus.post(new OrderEvent("MALL_ORDER_PAY_SUCCEED",order_sn,orderStatus,module,"ORDER_PAY_LIST"));
	}
	/**
	 * Failure and cancel leave the list and order_sn unchanged.
	 */
	@Override
	public void onPayFail(PayType type) {
	}
	@Override
	public void onPayCancel(PayType type) {
	}
	@Override
	public void onWXPay(String order_sn_temp) {
		// Builds a WXPAY event from the callback's order number, the saved order_sn and the
		// module, and runs it with this fragment as the callback.
		new PayCallBackEvent(PayType.WXPAY, order_sn_temp, order_sn, module)
			.payAction(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result intent, the saved order_sn and the module on, with this fragment
		// receiving the pay outcome.
		super.onActivityResult(requestCode, resultCode, data);
		//处理支付结果回调
		handlePayCallback(data, order_sn, module, this);
	}
}
