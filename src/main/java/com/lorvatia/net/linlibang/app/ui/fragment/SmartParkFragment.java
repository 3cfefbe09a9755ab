/*
 * Lists parking orders of the kind named by the "order_type" argument, fetched page by page from
 * the park order URL through BaseListFragment's hooks. onViewReady reads the type and picks the
 * header, and the success and empty callbacks fill or clear the adapter. Taps open one of three
 * detail screens depending on the order type and the parking sub-type. EventBus order events
 * remove a deleted order or reload after payment, and any event that leaves the list empty shows
 * the empty state.
 */
package com.lorvatia.net.linlibang.app.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import cn.draberex.baseblock.common.UIHelper;
import cn.draberex.baseblock.okhttputils.model.HttpParams;

import com.google.gson.reflect.TypeToken;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.api.URLs;
import com.lorvatia.net.linlibang.app.event.OrderEvent;
import com.lorvatia.net.linlibang.app.model.OrderMallInfo;
import com.lorvatia.net.linlibang.app.network.BaseResult;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkConfirmActivity;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.activity.smartkey.SmartParkRecordDetailsActivity;
import com.lorvatia.net.linlibang.app.ui.adapter.SmartParkAdapter;
import com.lorvatia.net.linlibang.app.ui.base.BaseListFragment;
import com.lorvatia.net.linlibang.app.ui.base.BaseViewAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartParkFragment extends BaseListFragment {

	public String orderType;

	@Override
	public void init() {
		super.init();
		// Checking isRegistered keeps a single registration if init runs again, since EventBus
		// rejects registering the same subscriber twice.
		if(!eventBus.isRegistered(this)){
			eventBus.register(this);
		}
	}
	
	@Override
	public void onViewReady() {
		super.onViewReady();
		Bundle bundle = mBundle;
		orderType = bundle.getString("order_type");
		listView.setDivider(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.c_f2f2f2)));
		listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.px20dp));
		emptyMsg.setText("你还没有订单记录");
		// Both branches add exactly one header, so list positions stay one ahead of adapter
		// indexes for every order type; type "1" uses the inflated smartpark_list_head layout
		// instead of a blank view.
		if("1".equals(orderType)){
			listView.addHeaderView(View.inflate(activity, R.layout.smartpark_list_head, null));
			listView.addFooterView(new View(activity));
		}else{
			listView.addHeaderView(new View(activity));
			listView.addFooterView(new View(activity));
		}
		isLoadingCache = true;
	}

	@Override
	public Type onGetDataType() {
		return new TypeToken<BaseResult<List<OrderMallInfo>>>() {
		}.getType();
	}

	@Override
	public String onGetDataUrl() {
		return URLs.LINLISMARTPARK_INDEX_LISTORDER;
	}

	@Override
	public BaseViewAdapter getBaseListAdapter() {
		return new SmartParkAdapter(activity, orderType);
	}

	@Override
	public HttpParams onGetRequestParams(HttpParams params) {
		params.put("order_type", orderType);
		params.put("page", currentPage + "");
		return params;
	}

	@Override
	public void onSuccessCallBack(Object data, boolean loadMore, String url) {
		List<OrderMallInfo> result = (List<OrderMallInfo>) data;
		if (loadMore) {
			adapter.setDatas(result);
		} else {
			adapter.addMoreDatas(result);
		}
		
	}
	
	@Override
	public void onEmptyCallBack(BaseResult result, boolean cached, boolean isNet, String method) {
		super.onEmptyCallBack(result, cached, isNet, method);
		// Only an empty answer from the network clears the rows; an empty cached answer leaves the
		// adapter as it is here.
		if(isNet){
			adapter.clear();
			onEmpty();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// Subtracting one skips the header row added in onViewReady.
		OrderMallInfo info = (OrderMallInfo) adapter.getItem(position - 1);

		// Type "2" opens the record details by order id. Type "1" branches on the parking
		// sub-type: "1" goes to the confirm screen with car number and park code, and "2" goes to
		// the details screen with the serialized parking info. Any other value does nothing.
		if ("2".equals(orderType)) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", info.order_id);
			UIHelper.jumpTo(activity, SmartParkRecordDetailsActivity.class, bundle);
		} else if ("1".equals(orderType)) {
			Bundle bundle = new Bundle();
			if ("1".equals(info.parkingInfo.sp_order_type)) {
				bundle.putString("carNo", info.parkingInfo.carNo);
				bundle.putString("parkCode", info.parkingInfo.parkCode);
				UIHelper.jumpTo(activity, SmartParkConfirmActivity.class, bundle);
			} else if ("2".equals(info.parkingInfo.sp_order_type)) {
				bundle.putSerializable("orderInfo", info.parkingInfo);
				bundle.putString("order_id", info.order_id);
				UIHelper.jumpTo(activity, SmartParkDetailsActivity.class, bundle);
			}
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(OrderEvent event) {
		if (event.getTag().equals("MALL_DEL_ORDER")){
			List<OrderMallInfo> itemList = adapter.getDatas();
			for (OrderMallInfo each : itemList) {
				// Only the first order with a matching id is removed before the loop stops.
				if (each.order_id.equals(event.getOrder_id())) {
					adapter.removeItem(each);
					break;
				}
			}
		}else if(event.getTag().equals("MALL_ORDER_PAY_SUCCEED") || event.getTag().equals("MALL_ORDER_PAY_CANCEL")){
			loadData(true, true);
		}
		// Checked after every event type, so a delete that removes the last order switches to the
		// empty view.
		if(adapter.getCount() == 0){
			onEmpty();
		}
	}
}
