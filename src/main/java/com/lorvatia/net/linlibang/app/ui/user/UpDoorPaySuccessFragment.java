/*
 * Lists door-delivery orders fetched from Deliver/orderList with status "3", one page at a time,
 * and updates them from order-change broadcasts. The base list fragment asks for parameters and
 * the URL, then delivers results to onSuccessCallBack, which fills the orderList that the adapter
 * draws from. A "cancel" broadcast removes the row with the matching bill number; a "paysuccess"
 * broadcast reloads the whole list with loadData(true). The receiver is registered in onViewReady
 * and must be unregistered in onDestroy.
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
 *上门订单已支付页面
 */
public class UpDoorPaySuccessFragment extends LinlishopListFragment implements
		OnReceiveListener {

	// 该页面的上门订单列表对象
	private UpDoorOrderList orderList = new UpDoorOrderList();

	// 上门订单的广播类对象
	private ShopOrderListChangeReceiver receiver;

	@Override
	protected void onViewReady(View resRootView) {
		super.onViewReady(resRootView);
		// Routes pull-to-refresh and row taps to this fragment's handlers.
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
		btn_estepay_login
				.setOnClickListener(new PaySuccessFragmentClickListener(this));
		// -----------暂无相关订单文字提示框----------------
		msg = (TextView) ll_no_data.getChildAt(1);
		// The empty-state prompt is the child at index 1 of the empty layout.
		msg.setText("您还没有相关订单哦");
		btn_estepay_login.setText("我要订水");

		// 动态注册广播到全局
		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		// Registered on the activity, so it keeps receiving until onDestroy unregisters it.
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		// The same list object the callbacks below edit, so their changes show after
		// notifyDataSetChanged.
		BaseListAdapter adapter = new BaseListAdapter(listView, getActivity(),
				orderList, UpDoorOrderItemView.class);
		return adapter;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {

		params.addBodyParameter("user_id", ac.userId);
		// Status "3" is what sets this tab's request apart; user_id and page are sent as in the
		// sibling tabs.
		params.addBodyParameter("status", "3");
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Deliver/orderList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isClear) throws AppException {
		// The parsed list is merged only when isOK is true.
		UpDoorOrderList list = UpDoorOrderList.parse(data);
		if (list.isOK()) {
			if (isClear) {
				// A fresh load wipes the rows before adding; a later page appends.
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0 && list != null) {
				orderList.getData().addAll(list.getData());
			}
			// 如果列表为空
			if (orderList.getData().size() == 0) {
				// An empty accumulated list shows the empty-state layout.
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				if (list != null && list.getData() != null && list.getData().size() >= 1) {
					// E.g. a page whose orders have bill numbers A, B, C sets last_id to C.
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
		// Only "cancel" and "paysuccess" are handled; other types do nothing.
		if (!Func.isEmpty(type)) {
			if (type.equals("cancel")) {
				// Removal is keyed on the bill number; -1 skips it.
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
				// Rather than editing rows, the list is fetched again with loadData(true).
				loadData(true);
			}
		}
	}

	/**
	 * 获取订单的position
	 */
	public int getOrderPosition(String order_id) {

		// The first bill-number match wins; -1 if none.
		for (int i = 0; i < orderList.getData().size(); i++) {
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
		// List positions run one above the data index, so position 1 opens the first order.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderList.getData().get(position - 1).getId());
			UIHelper.jumpTo(getActivity(), UpDoorOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Pairs with the registerReceiver call in onViewReady.
			getActivity().unregisterReceiver(receiver);
		}
	}
}
