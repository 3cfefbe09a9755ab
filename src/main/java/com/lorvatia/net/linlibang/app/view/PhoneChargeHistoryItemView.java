/*
 * Shows one phone-recharge order row and lets the user delete it. setBean fills the texts, keeps
 * the order and the list cast from the inherited data field, and hooks up the delete text. A tap
 * opens the row's confirm dialog; confirming dismisses it and POSTs the order number to
 * MobileRecharge/mobileOrderDelete. The answer handler toasts the server message and, on success,
 * removes the matching order from the list and refreshes the adapter.
 */
package com.lorvatia.net.linlibang.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.bean.PhoneChargeOrderList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PhoneChargeHistoryItemView extends BaseView {

	@ViewInject(R.id.tv_order_number) public TextView tv_order_number;
	@ViewInject(R.id.tv_chargenumber) public TextView tv_chargenumber; //充值号码
	@ViewInject(R.id.tv_chargemoney) public TextView tv_chargemoney; //充值面值
	@ViewInject(R.id.tv_chargebangdou) public TextView tv_chargebangdou; //充值所需邦豆
	@ViewInject(R.id.tv_delete) public TextView tv_delete;
	@ViewInject(R.id.tv_deal_state) public TextView tv_deal_state;
	@ViewInject(R.id.tv_goods_price) public TextView tv_goods_price;  
	@ViewInject(R.id.tv_money1) public TextView tv_money1;
	/**
	 * Replaced on each setBean; the delete request and the answer handler both read it at the
	 * moment they run.
	 */
	public PhoneChargeOrderList.PhoneChareOrder res;   //用来获取订单号和订单id的
	private int position;  
	
	public PhoneChargeHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhoneChargeHistoryItemView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_phone_charge_history_item_view;
	}

	PhoneChargeOrderList orderList;
	@Override
	public void setBean(Result data, int position, int pageSize) {
		ViewUtils.inject(this, this);
		if(data instanceof PhoneChargeOrderList.PhoneChareOrder){
			this.position = position;
			res = (PhoneChargeOrderList.PhoneChareOrder)data;
			// The inherited data field is cast to the whole order list, which the answer handler
			// edits; a value of another type would throw ClassCastException here.
			orderList = (PhoneChargeOrderList)this.data;
			
			tv_order_number.setText(res.getOrder_sn());
			tv_chargenumber.setText(res.getMobile());
			// Example: a price of "50" shows "¥ 50元"; the bangdou line below uses the same
			// pattern.
			tv_chargemoney.setText("¥ " + res.getPrice()+ "元");
			tv_chargebangdou.setText("¥ " + res.getBangdou() + "元");
			tv_goods_price.setText(res.getActual_price());
			tv_money1.setText(res.getPrice());
			tv_delete.setOnClickListener(new DeleteClickListener(this));
		}
	}
	
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context. One dialog per row view serves every delete prompt.
	 */
	private ConfirmDialog deleteDialog = new ConfirmDialog(getContext(), R.style.Dialog);

	protected void showDeleteDialog() {
		deleteDialog.config("提示", "是否确认删除订单", new DeleteConfirmListener(this))
				.show();
	}

	final void sendDeleteRequest(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_sn", res.getOrder_sn());
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("MobileRecharge/mobileOrderDelete", params),
				params, new DeleteResponseHandler(this));
	}

	/**
	 * Linear search comparing each entry's id with the argument. Returns the first match's index,
	 * or -1 when the list is null or has no match.
	 */
	final int indexOfOrder(String order_sn) {
		if(orderList != null){
			for (int i = 0; i < orderList.getSize(); i++) {
				if(orderList.getData().get(i).getId().equals(order_sn))
					return i;
			}
		}
		return -1;
	}

	/** Delete asks first. */
	static class DeleteClickListener implements OnClickListener {
		final PhoneChargeHistoryItemView view;

		DeleteClickListener(PhoneChargeHistoryItemView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.showDeleteDialog();
		}
	}

	/** Confirmed: the order is deleted on the server. */
	static class DeleteConfirmListener implements OnClickListener {
		final PhoneChargeHistoryItemView view;

		DeleteConfirmListener(PhoneChargeHistoryItemView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The dialog closes before the request is sent, so it is gone whether the request
			// later succeeds or fails.
			view.deleteDialog.dismiss();
			view.sendDeleteRequest();
		}
	}

	/** A deleted order leaves the list. */
	static class DeleteResponseHandler extends AnswerCallBack {
		final PhoneChargeHistoryItemView view;

		DeleteResponseHandler(PhoneChargeHistoryItemView view) {
			super(view.getContext(), false);
			this.view = view;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			AppContext.showToast(result.msg);
			// The index is looked up by id when the answer arrives, not taken from the bind
			// position, so the removal follows the order itself.
			int index = view.indexOfOrder(view.res.getId());
			// The server message is toasted in every case; the list changes only when the server
			// reports success and the order is still present.
			if (result.isOK() && index >= 0) {
				view.orderList.getData().remove(index);
				view.adapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("删除失败");
		}
	}
}
