/*
 * Shows one tab of the user's door-delivery orders as a paged list fetched from Deliver/orderList
 * with status "7", and keeps it in step with order changes broadcast elsewhere in the app. The
 * base list fragment drives loading: it asks this class for request parameters and a URL, then
 * hands the response to onSuccessCallBack, which fills the orderList that the adapter also reads.
 * A receiver registered in onViewReady and released in onDestroy drops rows by bill number on
 * "delete" or "cancel" broadcasts. Tapping a row opens the order detail screen with the order's
 * id.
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
 * 上门订单已完成页面
 * 
 */
public class UpDoorOrderFinishrFragment extends LinlishopListFragment implements
		OnReceiveListener {

	// 该页面的上门订单列表对象
	private UpDoorOrderList orderList = new UpDoorOrderList();

	// 上门订单的广播类对象
	private ShopOrderListChangeReceiver receiver;

	/**
	 * Runs once the root view exists and sets up the listeners, the empty-state view and the
	 * broadcast receiver that the later callbacks use.
	 */
	@Override
	protected void onViewReady(View resRootView) {
		super.onViewReady(resRootView);
		// This fragment handles pull-to-refresh and row taps itself, so onItemClick below is
		// reached through this wiring.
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
		btn_estepay_login.setOnClickListener(new FinishFragmentClickListener(
				this));
		// -----------暂无相关订单文字提示框----------------
		msg = (TextView) ll_no_data.getChildAt(1);
		// msg was taken as the child at index 1 of the empty-state layout, so reordering that
		// layout's children breaks the cast or puts this text on the wrong view.
		msg.setText("您还没有相关订单哦");
		btn_estepay_login.setText("我要订水");

		// 动态注册广播到全局
		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		// The receiver is registered on the activity, not the fragment, so it must be unregistered
		// in onDestroy or the activity keeps it after this fragment is gone.
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		// The adapter is bound to this orderList instance, so rows change by editing
		// orderList.getData() and calling notifyDataSetChanged, not by replacing the field.
		BaseListAdapter adapter = new BaseListAdapter(listView, getActivity(),
				orderList, UpDoorOrderItemView.class);
		return adapter;
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {

		// status picks which orders the server returns; page is the base class's currentPage sent
		// as a string.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("status", "7");
		params.addBodyParameter("page", "" + currentPage);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Deliver/orderList", params);
	}

	@Override
	protected void onSuccessCallBack(String data, boolean isClear) throws AppException {
		// Nothing changes on screen unless the parsed response reports isOK; a failed page leaves
		// the current rows as they are.
		UpDoorOrderList list = UpDoorOrderList.parse(data);
		if (list.isOK()) {
			// isClear true means a fresh load, so the page replaces the rows; false appends it,
			// e.g. 10 rows plus a 10-row page gives 20.
			if (isClear) {
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0 && list != null) {
				orderList.getData().addAll(list.getData());
			}
			// 如果列表为空
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				// last_id takes the bill number of the final order in the page just received; an
				// empty extra page leaves it at the previous value.
				if (list != null && list.getData() != null && list.getData().size() >= 1) {
					last_id = list.getData().get(list.getData().size() - 1)
							.getBillno();
				}
				// INVISIBLE hides the empty-state layout but keeps its space, unlike GONE.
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
		// Every order tab hears the same action; this tab reacts only to "delete" and "cancel",
		// and any other type is ignored.
		String type = intent.getStringExtra("type");
		if (!Func.isEmpty(type)) {
			if (type.equals("delete")) {
				// The order_id extra is matched against bill numbers; -1 means the order is not in
				// this tab, so the list is left alone.
				position = getOrderPosition(intent.getStringExtra("order_id"));
				if (position != -1) {
					orderList.getData().remove(position);
					adapter.notifyDataSetChanged();
					// The empty view is re-evaluated after a removal, so dropping the last row
					// shows it again.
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
			}
		}
	}

	/**
	 * 获取订单的position
	 */
	public int getOrderPosition(String order_id) {

		// Linear scan that returns the first match, so with a duplicated bill number only the
		// first row is removed per broadcast.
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
		// The code treats list position 0 as a non-data row, so tapping position 3 opens orderList
		// item 2; the detail screen gets the order's id, not the bill number used for broadcasts.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderList.getData().get(position - 1)
					.getId());
			UIHelper.jumpTo(getActivity(), UpDoorOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onViewReady created the receiver.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

}
