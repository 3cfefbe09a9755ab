/*
 * Lists door-delivery orders fetched from Deliver/orderList with status "7" and keeps the list
 * current from order-change broadcasts. The base list fragment builds each request through
 * onGetRequestParms and onGetDataUrl and passes results to onSuccessCallBack, which writes into
 * the orderList shared with the adapter. Incoming "delete" and "cancel" broadcasts remove the row
 * whose bill number matches, while "paysuccess" fetches the list again through loadData(true).
 * Unlike the sibling tabs, onViewReady here sets no refresh listener, click listener or divider on
 * the list view itself.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.LinlishopListFragment;
import com.lorvatia.net.linlibang.app.bean.UpDoorOrderList;
import com.lorvatia.net.linlibang.app.receiver.ShopOrderListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.ShopOrderListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linlidaojia.UpDoorOrderDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UpDoorOrderItemView;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;

/**
 * 上门订单交易成功页面
 */
public class UpDoorOrderSuccessFragment extends LinlishopListFragment
		implements OnReceiveListener {

	// 该页面的上门订单列表对象
	private UpDoorOrderList orderList = new UpDoorOrderList();

	// 上门订单的广播类对象
	private ShopOrderListChangeReceiver receiver;

	/**
	 * Binds the empty-state view and its button, and registers the receiver that onDestroy
	 * releases.
	 */
	@Override
	protected void onViewReady(View resRootView) {
		super.onViewReady(resRootView);

		// ----------暂无订单页面根布局--------------
		ll_no_data = (LinearLayout) resRootView
				.findViewById(R.id.layout_estepochangall_noresult);
		// --------------------我要订水登录按钮--------------
		btn_estepay_login = (XButton) resRootView
				.findViewById(R.id.btn_estepandpayall_estep_login);
		btn_estepay_login
				.setOnClickListener(new SuccessFragmentClickListener(this));
		// -----------暂无相关订单文字提示框----------------
		msg = (TextView) ll_no_data.getChildAt(1);
		// This tab's empty-state prompt differs from the sibling tabs; the button text is the
		// same.
		msg.setText("暂无交易成功的订单");
		btn_estepay_login.setText("我要订水");

		// 动态注册广播到全局
		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		// A new receiver is made on each call, and the field holds it so onDestroy can unregister
		// that same object.
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		// The adapter reads orderList directly, so the field must stay the same object for the
		// fragment's life.
		BaseListAdapter adapter = new BaseListAdapter(listView, getActivity(),
				orderList, UpDoorOrderItemView.class);
		return adapter;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		// Status "7" is a completed order, the one the row shows as 交易成功.
		params.addBodyParameter("status", "7");
		// currentPage is sent as text, e.g. page 2 becomes "2".
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Deliver/orderList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isClear) throws AppException {
		// Rows change only when the parsed response says isOK.
		UpDoorOrderList list = UpDoorOrderList.parse(data);
		if (list.isOK()) {
			if (isClear) {
				// With isClear set the page replaces the rows; without it the page is appended
				// after them.
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0 && list != null) {
				orderList.getData().addAll(list.getData());
			}
			// 如果列表为空
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				// last_id follows the last bill number of the newest non-empty page.
				if (list != null && list.getData() != null && list.getData().size() >= 1) {
					last_id = list.getData().get(list.getData().size() - 1)
							.getBillno();
				}
				ll_no_data.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 接收Receiver发送过来的广播
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int position;
		// All order tabs listen on the same action and each picks the types it handles.
		String type = intent.getStringExtra("type");
		if (!Func.isEmpty(type)) {
			// When a matching order is found it is removed, the adapter refreshed and the empty
			// view rechecked; an unknown order_id does nothing.
			if (type.equals("delete")) {
				position = getOrderPosition(intent.getStringExtra("order_id"));
				if (position != -1) {
					orderList.getData().remove(position);
					adapter.notifyDataSetChanged();
					if (orderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			} else if (type.equals("cancel")) {
				position = getOrderPosition(intent.getStringExtra("order_id"));
				if (position != -1) {
					orderList.getData().remove(position);
					adapter.notifyDataSetChanged();
					if (orderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			} else if (type.equals("paysuccess")) {
				// Unlike delete and cancel, paysuccess does not edit rows in place; it calls
				// loadData(true) to fetch the list again.
				loadData(true);
			}
		}
	}

	/**
	 * 获取订单的position
	 */
	public int getOrderPosition(String order_id) {

		// The broadcasts carry the bill number, as on the other tabs.
		for (int i = 0; i < orderList.getData().size(); i++) {
			// Returns the index of the first order whose bill number equals order_id, or -1 when
			// none does.
			UpDoorOrderList.UpDoorOrder order = orderList.getData().get(i);
			if (Func.compareString(order.getBillno(), order_id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 点击条目进入订单详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not treated as a data row, so index position - 1 is used and taps on
		// position 0 do nothing.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			// The detail screen receives the order's id under the key order_id.
			bundle.putString("order_id", orderList.getData().get(position - 1)
					.getId());
			UIHelper.jumpTo(getActivity(), UpDoorOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when the receiver was never created.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

}
