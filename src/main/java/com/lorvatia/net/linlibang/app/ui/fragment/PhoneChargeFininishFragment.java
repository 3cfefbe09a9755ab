/*
 * Lists completed phone-charge orders, page by page, from the phone charge history URL, sending
 * the user id, page and type "1". The list loads lazily: the first time the tab becomes visible,
 * setUserVisibleHint starts the load. A second later it sets isComeBack, so every later onResume
 * reloads through init. Phone-charge events either reload the list or have the adapter drop a
 * deleted order, and tapping a row opens the order detail screen.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.logger.Logger;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.PhoneChargeEvent;
import com.lorvatia.net.linlibang.app.model.PhoneChargeOrderInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.phonecharge.PhonechargeOrderDetailActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.PhoneChargeOrderAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneChargeFininishFragment extends BaseListFragment{

	/**
	 * Cleared on refresh and appended on later pages; the same list is given to the adapter, and
	 * onItemClick reads rows from it by position.
	 */
	public ArrayList<PhoneChargeOrderInfo> orders = new ArrayList<>();
	/**
	 * Stays false until one second after the tab is first shown, so an onResume during that first
	 * showing does not call init again.
	 */
	public boolean isComeBack = false;
	
	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new PhoneChargeOrderAdapter(getContext());
	}
	
	@Override
	public void loadData(boolean isRefresh, boolean isCache) {
		super.loadData(isRefresh, isCache);
		// Only adds a log line around the base load.
		Logger.log("loadData------------------");
	}

	@Override
	public void onViewReady() {
		super.onViewReady();
		eventBus.register(this);
		// Sets the text shown when the list is empty.
		emptyMsg.setText(getResources().getString(R.string.no_order_hint));
		isLoadingCache = true;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PhoneChargeEvent event) {

		// Pay success and refund both reload from the first page, bypassing the cache.
		if (Check.compareString(event.getAction(), PhoneChargeEvent.PAY_SUCCESS) || Check.compareString(event.getAction(), PhoneChargeEvent.ORDER_REFUND)) {
			loadData(true, false);
		} else if (Check.compareString(event.getAction(), PhoneChargeEvent.DELETE_ORDER)) {
			// Deletion is passed to the adapter with the order id instead of reloading.
			adapter.updateWithoperation(PhoneChargeEvent.DELETE_ORDER, event.getOrderId());
		}
		
		// 添加空的显示
		if (orders.size() == 0) {
			// After any event, an empty orders list shows the empty state.
			onEmpty();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccessCallBack(Object data, boolean isRefresh, String url) {
		ArrayList<PhoneChargeOrderInfo> orders_temp = (ArrayList<PhoneChargeOrderInfo>) data;
		if (isRefresh) {
			// A refresh replaces the list and a later page is appended.
			orders.clear();
		}
		orders.addAll(orders_temp);
		adapter.setDatas(orders);
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<ArrayList<PhoneChargeOrderInfo>>>() {
		}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.PHONE_CHARGE_HISTORY;
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams requestParams) {
		requestParams.put("user_id", ac.getUserId_2());

		requestParams.put("page", "" + currentPage);
		requestParams.put("type", "1");// 0未完成 ，1已完成

		return requestParams;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		
		// 跳转至订单详情
		Bundle detailBundle = new Bundle();
		// The order id is sent under the key "goods_id".
		detailBundle.putString("goods_id", orders.get(position).getOrder_id());
		UIHelper.jumpTo(getContext(), PhonechargeOrderDetailActivity.class, detailBundle);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Visibility is recorded on every call, but loading starts only on the first visible call.
		this.fragmentVisibe = isVisibleToUser;
		if (isVisibleToUser && isFirstVisible) {
			isFirstVisible = false;
			// The Handler posts to the looper of the thread that created it and sets isComeBack
			// after 1000 ms.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isComeBack = true;
				}
			}, 1000);
			
			initPrepare();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Before isComeBack is set, resuming leaves the list as it is.
		if (isComeBack) {
			init();
		}
	}
}
