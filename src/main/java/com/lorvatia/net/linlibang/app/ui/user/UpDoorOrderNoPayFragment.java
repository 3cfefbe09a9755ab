/*
 * Lists the user's door-delivery orders requested with status "1", paged from Deliver/orderList,
 * and removes orders as other screens broadcast changes. The base list fragment calls
 * onGetRequestParms and onGetDataUrl to build each request and passes the result to
 * onSuccessCallBack; that callback and onReceive both edit the same orderList the adapter renders.
 * A receiver on the shared order-change action is registered when the view is ready and
 * unregistered in onDestroy. Both "cancel" and "paysuccess" broadcasts drop the matching row, so
 * such orders leave this tab without a reload.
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
 * 上门订单未支付页面
 * 
 */
public class UpDoorOrderNoPayFragment extends LinlishopListFragment implements
		OnReceiveListener {
	// 该页面订单列表对象
	private UpDoorOrderList orderList = new UpDoorOrderList();

	// 上门订单的广播类对象
	private ShopOrderListChangeReceiver receiver;

	@Override
	protected void onViewReady(View resRootView) {
		super.onViewReady(resRootView);
		// Refresh and item-click events come back to this fragment's own handlers.
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// 设置分割线颜色
		listView.setDivider(getResources()
				.getDrawable(R.color.list_divider_color));
		// 设置分割线的高度
		listView.setDividerHeight(Func.Dp2Px(getActivity(), 11));
		// 脚部的分割线去除
		listView.setFooterDividersEnabled(false);

		// ----------暂无订单页面根布局--------------
		ll_no_data = (LinearLayout) resRootView
				.findViewById(R.id.layout_estepochangall_noresult);
		// --------------------我要订水登录按钮--------------
		btn_estepay_login = (XButton) resRootView
				.findViewById(R.id.btn_estepandpayall_estep_login);
		btn_estepay_login.setOnClickListener(new NoPayFragmentClickListener(this));
		// -----------暂无相关订单文字提示框----------------
		msg = (TextView) ll_no_data.getChildAt(1);
		// The prompt view is the empty layout's child at index 1; the cast fails if a view of
		// another type sits there.
		msg.setText("您还没有相关订单哦");
		btn_estepay_login.setText("我要订水");

		// 动态注册广播到全局
		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		// Each registration must be paired with the unregisterReceiver call in onDestroy, which
		// uses this same field.
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		// Built over orderList, so later edits to its data list appear after notifyDataSetChanged.
		BaseListAdapter adapter = new BaseListAdapter(listView, getActivity(),
				orderList, UpDoorOrderItemView.class);
		return adapter;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		// Only the status value differs from the requests the sibling tabs send.
		params.addBodyParameter("status", "1");
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Deliver/orderList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isClear) throws AppException {
		// A response whose isOK is false is ignored, leaving the rows and the empty view
		// unchanged.
		UpDoorOrderList list = UpDoorOrderList.parse(data);
		if (list.isOK()) {
			if (isClear) {
				// Clearing only when isClear is set lets later pages pile up under the earlier
				// ones.
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0 && list != null) {
				orderList.getData().addAll(list.getData());
			}
			// 如果列表为空
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				if (list != null && list.getData() != null && list.getData().size() >= 1) {
					// The last order of this page supplies last_id; it is not updated when the
					// page adds nothing.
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
		String type = intent.getStringExtra("type");
		// type is checked with Func.isEmpty before equals is called on it.
		if (!Func.isEmpty(type)) {
			// A "cancel" and a "paysuccess" broadcast both remove the order from this tab; the two
			// branches do the same removal.
			if (type.equals("cancel")) {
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
				position = getOrderPosition(intent.getStringExtra("order_id"));
				if (position != -1) {
					orderList.getData().remove(position);
					adapter.notifyDataSetChanged();

					// Shows the empty view once the last row is gone.
					if (orderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * 获取订单的position
	 */
	public int getOrderPosition(String order_id) {
		// Matches on getBillno, the key carried in the broadcasts; the first match wins and -1
		// means absent.
		for (int i = 0; i < orderList.getData().size(); i++) {
			UpDoorOrderList.UpDoorOrder order = orderList.getData().get(i);
			if (Func.compareString(order.getBillno(), order_id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and the rest shift down by one, e.g. position 1 opens the first
		// order.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			// The detail screen is keyed by getId, a different field from the bill number used to
			// match broadcasts.
			bundle.putString("order_id", orderList.getData().get(position - 1)
					.getId());
			UIHelper.jumpTo(getActivity(), UpDoorOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver from the activity it was registered on.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

}
