/*
 * Shows the user's shop orders fetched from NewMall/ListOrder with order_status "3", one page at a
 * time. The base list fragment builds each request through onGetRequestParms and onGetDataUrl,
 * then passes the reply to onSuccessCallBack, which merges it into orderList. The adapter reads
 * orderList directly. A broadcast receiver, registered in onViewReady and unregistered in
 * onDestroy, lets other screens drop or reload orders here by sending a "delete" or "paysuccess"
 * event.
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
import com.lorvatia.net.linlibang.app.bean.LinlishopOrderList;
import com.lorvatia.net.linlibang.app.receiver.ShopOrderListChangeReceiver;
import com.lorvatia.net.linlibang.app.receiver.ShopOrderListChangeReceiver.OnReceiveListener;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopOrderDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.view.LinlishopOrderItemView;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;

/**
 * 待收货
 * 
 */
public class LinlishopOrderNoDeliverFragment extends LinlishopListFragment
		implements OnReceiveListener {

	private ShopOrderListChangeReceiver receiver;
	/**
	 * The adapter made in getBaseListAdapter reads this same object, so every change to its data
	 * list must be followed by notifyDataSetChanged before the screen shows it.
	 */
	private LinlishopOrderList orderList = new LinlishopOrderList();

	@Override
	protected void onViewReady(View contentView) {
		super.onViewReady(contentView);
		btn_estepay_login = (XButton) contentView
				.findViewById(R.id.btn_estepay_login);
		btn_estepay_login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});
		msg = (TextView) contentView.findViewById(R.id.msg);
		msg.setText("您还没有相关订单哦");
		ll_no_data = (LinearLayout) contentView.findViewById(R.id.ll_no_data);
		// Listens for the same action string as the other order lists, so one broadcast updates
		// every open list registered for it.
		IntentFilter intentFilter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		receiver = new ShopOrderListChangeReceiver();
		receiver.setOnReceiveListener(this);
		// Paired with the unregister call in onDestroy, which keeps the receiver from staying
		// registered on the activity after this fragment is gone.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	@Override
	public BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, getActivity(), orderList,
				LinlishopOrderItemView.class);
	}

	@Override
	protected void onGetRequestParms(RequestParams params) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("order_status", "3");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("NewMall/ListOrder", params);
	}

	@Override
	protected void onSuccessCallBack(String result, boolean isRefresh)
			throws AppException {
		LinlishopOrderList tmp = LinlishopOrderList.parse(result);
		if (tmp.isOK()) {
			if (isRefresh) {
				// A refresh replaces the rows, so the old ones are dropped before the new page is
				// appended. A later page keeps them and appends after them.
				orderList.getData().clear();
			}
			if (tmp.getData() != null && tmp.getData().size() != 0
					&& tmp != null) {
				orderList.getData().addAll(tmp.getData());
			}
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				if (tmp != null && tmp.getData().size() >= 1) {
					// last_id becomes the id of the final order in the page just received. For
					// example, a page holding orders A, B and C leaves last_id equal to C's order
					// id.
					last_id = tmp.getData()
							.get(tmp.getData().size() - 1).getOrder_id();
				}
				ll_no_data.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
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
					// When there are two or fewer rows, the list is reloaded from the server
					// instead of the row being removed locally. For example, with 2 rows a delete
					// triggers loadData(true), while with 5 rows one is removed and 4 remain.
					if (orderList.getData().size() <= 2) {
						loadData(true);
					} else {
						orderList.getData().remove(position);
						adapter.notifyDataSetChanged();

						if (orderList.getData().size() == 0) {
							ll_no_data.setVisibility(View.VISIBLE);
						} else {
							ll_no_data.setVisibility(View.INVISIBLE);
						}
					}
				}
			} else if (str.equals("paysuccess")) {
				// A payment event reloads the whole list and ignores any order id sent with it.
				loadData(true);
			}
		}
	}

	/**
	 * Scans from the front and returns the index of the first order whose id equals order_id.
	 * Returns -1 when nothing matches, which includes an empty list.
	 */
	public int getOrderPosition(String order_id) {
		for (int i = 0; i < orderList.getData().size(); i++) {
			if (orderList.getData().get(i)
					.getOrder_id().equals(order_id)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Position 0 is ignored and every other position is shifted down by one to index the data.
		// For example, tapping position 2 opens the order at data index 1, with its id and status.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderList
					.getData().get(position - 1).getOrder_id());
			bundle.putString("state", orderList
					.getData().get(position - 1).getStatus());
			UIHelper.jumpTo(getActivity(), LinlishopOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			// The null check skips unregistering when onViewReady never ran and the receiver was
			// never created.
			getActivity().unregisterReceiver(receiver);
		}
	}

}
