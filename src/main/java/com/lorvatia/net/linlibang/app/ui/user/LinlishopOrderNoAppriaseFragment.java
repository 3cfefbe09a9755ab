/*
 * Lists the current user's shop orders filtered by order_status "4", using the same
 * NewMall/ListOrder request, row view and detail screen as the all-orders tab. onViewReady wires
 * the empty view and a receiver for order-change broadcasts. Successful responses replace or
 * extend orderList and update last_id from the page's last order. Delete and refund broadcasts
 * remove the row, or reload when two or fewer rows remain. Appraise broadcasts only flag the row,
 * and other change types are ignored.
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

public class LinlishopOrderNoAppriaseFragment extends LinlishopListFragment
		implements OnReceiveListener {

	/**
	 * Registered with the activity in onViewReady and released in onDestroy.
	 */
	private ShopOrderListChangeReceiver changeReceiver;
	private LinlishopOrderList orderList = new LinlishopOrderList();

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		btn_estepay_login = (XButton) view.findViewById(R.id.btn_estepay_login);
		btn_estepay_login.setOnClickListener(new OrderNoAppraiseClickListener(
				this));
		msg = (TextView) view.findViewById(R.id.msg);
		msg.setText("您还没有相关订单哦");
		// The empty view is the ll_no_order layout, with its message set on msg just above.
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_order);

		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		changeReceiver = new ShopOrderListChangeReceiver();
		changeReceiver.setOnReceiveListener(this);
		getActivity().registerReceiver(changeReceiver, filter);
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
		// The only body difference from the all-orders tab is this order_status filter.
		params.addBodyParameter("order_status", "4");
		params.addBodyParameter("page", currentPage + "");
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("NewMall/ListOrder", params);
	}

	@Override
	protected void onSuccessCallBack(String ret, boolean isRefresh)
			throws AppException {
		LinlishopOrderList list = LinlishopOrderList.parse(ret);
		// A response that is not OK changes nothing on screen.
		if (list.isOK()) {
			if(isRefresh) {
				// A refresh clears the rows first, so a refresh that returns no orders shows the
				// empty view.
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0
					&& list != null) {
				orderList.getData().addAll(list.getData());
			}
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				// last_id keeps the previous value when this page adds no orders.
				if (list != null && list.getData().size() >= 1) {
					last_id = list.getData().get(list.getData().size() - 1)
							.getOrder_id();
				}
				ll_no_data.setVisibility(View.INVISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if (!Func.isEmpty(type)) {
			// Both a delete and a refund take the order out of this tab: a reload when two or
			// fewer rows remain, otherwise a local removal.
			if (type.equals("delete") || type.equals("refund")) {
				int position = getOrderPosition(intent
						.getStringExtra("order_id"));
				if (position != -1) {
					if(orderList.getData().size()<=2){
						loadData(true);
					}else{
						orderList.getData().remove(position);
						adapter.notifyDataSetChanged();
						
						if (orderList.getData().size() == 0) {
							ll_no_data.setVisibility(View.VISIBLE);
						} else {
							ll_no_data.setVisibility(View.INVISIBLE);
						}
					}
					
				}
			} else if (type.equals("allappraise")) {
				int position = getOrderPosition(intent
						.getStringExtra("order_id"));
				if (position != -1) {
					orderList.getData().get(position).setIs_comment_all("1");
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
	 * Returns the index of the first order whose id equals orderId, or -1, which makes the
	 * receiver skip the broadcast.
	 */
	public int getOrderPosition(String orderId) {
		int position = -1;
		for (int i = 0; i < orderList.getData().size(); i++) {
			if (orderList.getData().get(i).getOrder_id().equals(orderId)) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 opens nothing; a tap at position n passes data item n - 1's id and status to
		// the detail screen.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderList.getData()
					.get(position - 1).getOrder_id());
			bundle.putString("state",
					orderList.getData().get(position - 1).getStatus());
			UIHelper.jumpTo(getActivity(), LinlishopOrderDetail.class, bundle);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (changeReceiver != null)
			getActivity().unregisterReceiver(changeReceiver);
	}

	/** The empty view's button does nothing here, as on the other order tabs. */
	static class OrderNoAppraiseClickListener implements View.OnClickListener {
		final LinlishopOrderNoAppriaseFragment fragment;

		OrderNoAppraiseClickListener(LinlishopOrderNoAppriaseFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
