/*
 * Lists all of the current user's shop orders for the estate, one page at a time from
 * NewMall/ListOrder with no status filter. onViewReady wires refresh and item clicks, the empty
 * view and a receiver for order-change broadcasts; configUpdate turns on pull-down refresh and
 * load-more. Each successful response replaces or extends orderList and records the last order id
 * of the page in last_id. Broadcasts either edit a row's status in place or remove it, reloading
 * the whole list instead when two or fewer rows remain. Rows are located through getOrderPosition.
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

public class LinlishopOrderAllFragment extends LinlishopListFragment implements
		OnReceiveListener {

	/**
	 * Registered in onViewReady and unregistered in onDestroy only when it was created.
	 */
	private ShopOrderListChangeReceiver changeReceiver;
	private LinlishopOrderList orderList = new LinlishopOrderList();

	@Override
	protected void onViewReady(View view) {
		super.onViewReady(view);
		// The fragment itself receives both refresh and item-click events from the list.
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		btn_estepay_login = (XButton) view.findViewById(R.id.btn_estepay_login);
		btn_estepay_login.setOnClickListener(new OrderAllClickListener(this));
		msg = (TextView) view.findViewById(R.id.msg);
		msg.setText("您还没有相关订单哦");
		// The order tabs use the ll_no_order layout as their empty view, not ll_no_data.
		ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_order);
		IntentFilter filter = new IntentFilter(
				"com.llb.app.SHOPORDERLIST_CHANGE");
		changeReceiver = new ShopOrderListChangeReceiver();
		changeReceiver.setOnReceiveListener(this);
		getActivity().registerReceiver(changeReceiver, filter);
	}

	@Override
	public void configUpdate() {
		listView.isEnabledLoadingMore(true);
		listView.isEnabledPullDownRefresh(true);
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
		// No order_status is sent, so every order state is listed; the no-appraise tab adds
		// order_status "4".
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
		// A response that is not OK leaves the rows, the empty view and last_id unchanged.
		if (list.isOK()) {
			if(isRefresh) {
				// The list is cleared before the emptiness check, so a refresh that returns no
				// orders shows the empty view.
				orderList.getData().clear();
			}
			if (list.getData() != null && list.getData().size() != 0
					&& list != null) {
				orderList.getData().addAll(list.getData());
			}
			if (orderList.getData().size() == 0) {
				ll_no_data.setVisibility(View.VISIBLE);
			} else {
				// last_id comes from this page's last order, not the list's: a page of orders A,
				// B, C sets it to C's id. An empty page leaves the previous value.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and a tap at position n opens data item n - 1.
		if (position >= 1) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id",
					orderList.getData().get(position - 1).getOrder_id());
			bundle.putString("state",
					orderList.getData().get(position - 1).getStatus());
			UIHelper.jumpTo(getActivity(), LinlishopOrderDetail.class, bundle);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		if(!Func.isEmpty(type)){
			// With two or fewer rows the list is reloaded rather than trimmed; with three rows one
			// is removed locally, leaving two.
			if(type.equals("delete")){
				int position = getOrderPosition(intent.getStringExtra("order_id"));
				if(position!=-1){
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
			}else if(type.equals("cancel")) {
				// Cancel is handled the same way as delete: reload when two or fewer rows remain,
				// otherwise drop the row.
				int position = getOrderPosition(intent.getStringExtra("order_id"));
				if(position!=-1){
					if(orderList.getData().size()<=2){
						loadData(true);
					}else{
						orderList.getData().remove(position);
						adapter.notifyDataSetChanged();
						
						if (orderList.getData().size() == 0) {
							ll_no_data.setVisibility(View.VISIBLE);
						} else {
							ll_no_data.setVisibility(View.INVISIBLE);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}else if(type.equals("refund")) {
				// A refund keeps the row in this tab and sets its status to "6" with the matching
				// label.
				int position = getOrderPosition(intent.getStringExtra("order_id"));
				if(position != -1){
					orderList.getData().get(position).setStatus("6");
					orderList.getData().get(position).setStatus_info("申请售后中");
					adapter.notifyDataSetChanged();
					if (orderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			}else if(type.equals("paysuccess")) {
				// A successful payment keeps the row and sets its status to "2" with the matching
				// label.
				int position = getOrderPosition(intent.getStringExtra("order_id"));
				if(position != -1) {
					orderList.getData().get(position).setStatus("2");
					orderList.getData().get(position).setStatus_info("待发货");
					adapter.notifyDataSetChanged();
					if (orderList.getData().size() == 0) {
						ll_no_data.setVisibility(View.VISIBLE);
					} else {
						ll_no_data.setVisibility(View.INVISIBLE);
					}
				}
			}else if(type.equals("allappraise")){
				// Marking an order fully appraised only sets is_comment_all to "1"; the row stays.
				int position = getOrderPosition(intent.getStringExtra("order_id"));
				if(position != -1){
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
	 * Linear scan that returns the index of the first order whose id equals orderId, or -1 when
	 * none matches, in which case the callers do nothing.
	 */
	public int getOrderPosition(String orderId){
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
	public void onDestroy() {
		super.onDestroy();
		if(changeReceiver != null)
			getActivity().unregisterReceiver(changeReceiver);
	}

	/** The empty view's button does nothing here, as on the other order tabs. */
	static class OrderAllClickListener implements View.OnClickListener {
		final LinlishopOrderAllFragment fragment;

		OrderAllClickListener(LinlishopOrderAllFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
		}
	}
}
