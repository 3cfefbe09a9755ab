/*
 * Shows the user's door-delivery orders from Deliver/orderList with status "0", with paging and
 * pull-to-refresh turned on in configUpdate. Each reply is merged into upDoorOrderList, which the
 * adapter reads directly. The empty-state button opens the water service screen. A broadcast
 * receiver finds orders by billno. On "delete" or "cancel" it removes the matching row. On
 * "paysuccess" it keeps the row and sets its status to "3". Tapping a row opens the detail screen
 * with the order's id, not its billno.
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
import com.lorvatia.net.linlibang.app.ui.linlidaojia.WaterServiceActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.UpDoorOrderItemView;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;

/**
 * 全部订单
 * 
 */
public class UpDoorOrderAllFragment extends LinlishopListFragment implements
		OnReceiveListener {
	/**
	 * The adapter from getBaseListAdapter reads this same object, so data changes need
	 * notifyDataSetChanged to appear.
	 */
	private UpDoorOrderList upDoorOrderList = new UpDoorOrderList();
	private ShopOrderListChangeReceiver receiver;

	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setDivider(getResources()
				.getDrawable(R.color.divider_hollow_1));
		// Converts an 11 dp gap between rows to pixels for the current screen density.
		listView.setDividerHeight(Func.Dp2Px(getActivity(), 11.0F));
		listView.setFooterDividersEnabled(false);
		ll_no_data = (LinearLayout) contentView.findViewById(R.id.ll_no_data);
		btn_estepay_login = (XButton) contentView
				.findViewById(R.id.btn_estepay_login);
		btn_estepay_login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				UIHelper.jumpTo(getActivity(), WaterServiceActivity.class);
			}
		});
		// Takes the message view as the second child of the empty-state layout instead of looking
		// it up by id, so changing the order of that layout's children changes which view is cast
		// here.
		msg = (TextView) ll_no_data.getChildAt(1);
		msg.setText("您还没有相关订单哦");
		btn_estepay_login.setText("我要订水");

		IntentFilter intentFilter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public void configUpdate() {
		// Turns on both loading more pages and pull-down refresh for this list.
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), upDoorOrderList,
				UpDoorOrderItemView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("status", "0");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("Deliver/orderList", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh)
			throws AppException {
		// The empty view is hidden before parsing and shown again only when the merged list ends
		// up empty. A reply that is not OK therefore leaves it hidden.
		ll_no_data.setVisibility(View.INVISIBLE);
		UpDoorOrderList tmp = UpDoorOrderList.parse(result);
		if (tmp.isOK()) {
			if (isRefresh) {
				// A refresh replaces the rows, while a later page appends after the existing ones.
				upDoorOrderList.getData().clear();
			}

			if (tmp.getData() != null && tmp.getData().size() != 0
					&& tmp != null) {
				upDoorOrderList.getData().addAll(tmp.getData());
			}
			if (upDoorOrderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {

		// Position 0 opens nothing, and other positions map to data index position - 1. The detail
		// screen receives getId under the key "order_id".
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", upDoorOrderList
					.getData().get(position - 1).getId());
			UIHelper.jumpTo(getActivity(), UpDoorOrderDetail.class, bundle);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String str = intent.getStringExtra("type");
		if (!Func.isEmpty(str)) {
			if (str.equals("delete")) {
				String order_id = intent.getStringExtra("order_id");
				int position = getOrderPosition(order_id);
				if (position != -1) {
					upDoorOrderList.getData().remove(position);
					adapter.notifyDataSetChanged();

					if (upDoorOrderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			} else if (str.equals("cancel")) {
				String order_id = intent.getStringExtra("order_id");
				int position = getOrderPosition(order_id);
				if (position != -1) {
					upDoorOrderList.getData().remove(position);
					adapter.notifyDataSetChanged();

					if (upDoorOrderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			} else if (str.equals("paysuccess")) {
				String order_id = intent.getStringExtra("order_id");
				int position = getOrderPosition(order_id);
				if (position != -1) {
					// A paid order stays in the list. Its status is set to "3" in place, and the
					// row redraws from that value.
					upDoorOrderList.getData()
							.get(position).setStatus("3");
					adapter.notifyDataSetChanged();

					if (upDoorOrderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public int getOrderPosition(String order_id) {
		for (int i = 0; i < upDoorOrderList.getData().size(); i++) {
			// Broadcasts carry an order_id that is compared with each order's billno, not with its
			// id. The first match wins, and -1 means no match.
			if (Func.compareString(upDoorOrderList
					.getData().get(i).getBillno(), order_id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// Undoes the registration from onViewReady. The null check covers a fragment whose
			// view was never set up.
			getActivity().unregisterReceiver(receiver);
		}
	}
}
