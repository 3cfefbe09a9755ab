/*
 * Renders one row of the shop order list and carries out that row's order actions. setBean binds
 * the order and loads its picture. updateOperateButtons and refreshStatus then choose labels,
 * colours and visibility from the status code. The two buttons branch on the same codes. Cancel
 * and delete go through a shared ConfirmDialog whose listener calls postRequest, while pay and
 * appraise open other screens. OrderRequestCallback shows the server's message and, on success,
 * broadcasts the change so order lists can update.
 */
package com.lorvatia.net.linlibang.app.view;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lorvatia.net.linlibang.app.AppException;
import android.content.Intent;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.bean.LinlishopOrderList;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopAppraise;
import com.lorvatia.net.linlibang.app.ui.linlishop.LinlishopOrderDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class LinlishopOrderItemView extends BaseView {
	@ViewInject(R.id.tv_deal_state)
	public TextView tv_deal_state;//订单状态
	@ViewInject(R.id.tv_goods_name)
	public TextView tv_goods_name;//商品名称
	@ViewInject(R.id.tv_order_number)
	public TextView tv_order_number;//订单号
	@ViewInject(R.id.tv_goods_price)
	public TextView tv_goods_price;//商品价格
	@ViewInject(R.id.tv_operate1_order)
	public TextView tv_operate1_order;//订单操作1
	@ViewInject(R.id.tv_operate2_order)
	public TextView tv_operate2_order;//订单操作2
	@ViewInject(R.id.iv_good)
	public ImageView iv_good;//商品缩略图
	@ViewInject(R.id.txt_goods_num)
	public TextView txt_goods_num;//商品数量
	@ViewInject(R.id.tv_refund)
	public TextView tv_refund;
	
	
	/**
	 * The order last bound by setBean. The click handlers and postRequest read it, so setBean must
	 * have run with an order first.
	 */
	LinlishopOrderList.LinlishopOrder order;
	RequestParams params;
	/**
	 * One dialog per row, reconfigured for delete or cancel before each show.
	 */
	private ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), R.style.Dialog);
	private int itemWidth;

	@ViewInject(R.id.llImages)
	public LinearLayout llImages;

	public LinlishopOrderItemView(Context context) {
		super(context);
		init(context);
	}
	
	public LinlishopOrderItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@Override
	public void setBean(Result obj,int position,int top) {
		ViewUtils.inject(this, this);

		if (!(obj instanceof LinlishopOrderList.LinlishopOrder)) {
			return;
		}
		// Status and is_comment_all are compared below with equals, so both must be non-null.
		order = ((LinlishopOrderList.LinlishopOrder)obj);

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

		int margins = Func.Dp2Px(getContext(), 18.0F);
		int margins2 = Func.Dp2Px(getContext(), 11.0F);
		int totalWidth = (wm.getDefaultDisplay().getWidth() - margins * 3 - margins2 * 2) / 4;

		itemWidth = totalWidth;
		ac.imageLoader.displayImage(order.getGoods_list().getIcon(), iv_good, ac.optionsBig);
		updateOperateButtons();

		tv_order_number.setText(order.getOrder_sn());
		tv_goods_name.setText(order.getGoods_list().getName());
		txt_goods_num.setText("x " + order.getGoods_list().getNum());
		refreshStatus();

		tv_goods_price.setText(order.getReal_total_price());
		configOrderManage();



	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_linlishop_order_item_view;
	}

	private void refreshStatus() {
		tv_deal_state.setText(order.getStatus_info());
		// Colours: "4" is red; "1", "2", "3" and "6" use the primary colour; any other code is
		// grey.
		if (order.getStatus().equals("4"))
			tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.red));
		else if ((order.getStatus().equals("2")) || (order.getStatus().equals("1")) || (order.getStatus().equals("3")) || (order.getStatus().equals("6")))
			tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.color_primary));
		else {
			tv_deal_state.setTextColor(getContext().getResources().getColor(R.color.c_666666));
		}
		// The refund label shows only when Func.compareStringsOne matches the status against "8".
		if (Func.compareStringsOne(order.getStatus(), "8"))
			tv_refund.setVisibility(VISIBLE);
		else
			tv_refund.setVisibility(GONE);
	}

	private void updateOperateButtons() {
		// Both buttons are hidden and reset to their default styles first, so a rebind does not
		// keep what an earlier order set, such as the grey button 2 from status "6".
		tv_operate1_order.setVisibility(View.GONE);
		tv_operate1_order.setTextColor(getContext().getResources().getColor(R.color.c_666666));
		tv_operate1_order.setBackgroundResource(R.drawable.btn_order_gray_bg);
		tv_operate2_order.setVisibility(View.GONE);
		tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.white));
		tv_operate2_order.setBackgroundResource(R.drawable.btn_order_primary_bg);
		// Status "1": cancel on button 1, pay on button 2.
		if (order.getStatus().equals("1")) {
			tv_operate1_order.setText("取消订单");
			tv_operate1_order.setVisibility(View.VISIBLE);

			tv_operate2_order.setText("立即支付");
			tv_operate2_order.setVisibility(View.VISIBLE);
		} else if (order.getStatus().equals("4")) {
			tv_operate1_order.setText("删除订单");
			tv_operate1_order.setVisibility(View.VISIBLE);

			tv_operate2_order.setVisibility(View.VISIBLE);
			if (order.getIs_comment_all().equals("1"))
				tv_operate2_order.setText("已评价");
			else
				tv_operate2_order.setText("评价订单");
		} else if (order.getStatus().equals("6")) {
			// Status "6": only button 2, in grey, for appraising.
			if (order.getIs_comment_all().equals("1"))
				tv_operate2_order.setText("已评价");
			else {
				tv_operate2_order.setText("评价订单");
			}
			tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.c_666666));
			tv_operate2_order.setBackgroundResource(R.drawable.btn_order_gray_bg);
			tv_operate2_order.setVisibility(View.VISIBLE);
		} else if ((Func.compareString(order.getStatus(), "2")) || ((Func.compareString(order.getStatus(), "3")))) {
		} else {
			// Any code other than 1 to 4 and 6 offers delete on button 2; codes 2 and 3 show no
			// buttons at all.
			tv_operate2_order.setText("删除订单");
			tv_operate2_order.setVisibility(View.VISIBLE);
			tv_operate2_order.setTextColor(getContext().getResources().getColor(R.color.c_666666));
			tv_operate2_order.setBackgroundResource(R.drawable.btn_order_gray_bg);
		}
	}

	public void configOrderManage(){
	}


	@OnClick(R.id.tv_operate1_order)
	public void orderOperate(View v) {
		// Button 1 is visible only for statuses "1" and "4", which match the two branches here.
		if (order.getStatus().equals("4"))
			confirmDelete(this.confirmDialog);
		else if (order.getStatus().equals("1"))
			confirmCancel(this.confirmDialog);
	}

	private void confirmDelete(ConfirmDialog dialog) {
		// Nothing is sent here; the request goes out from DeleteConfirmListener.
		dialog.config("提示", "确认删除订单", new DeleteConfirmListener(this))
		.show();
	}


	private void confirmCancel(ConfirmDialog dialog) {
		dialog.config("提示", "确认取消订单", new CancelConfirmListener(this))
		.show();
	}
	@OnClick(R.id.tv_operate2_order)
	public void aprOperate(View v) {
		// Once every item is commented, appraising is refused with a toast.
		if ((order.getStatus().equals("4")) ||(order.getStatus().equals("6"))) {
			if(Func.compareStringsOne(order.getIs_comment_all(), "1")){
				AppContext.showToast("已评价");
				return;
			}
			jumpToAppraise();
		}
		else if (order.getStatus().equals("1")) {
			// The pay button opens the order detail with the order id and status instead of paying
			// from the row.
			jumpToDetail();
		}
		
		else if((Func.compareString(order.getStatus(), "2")) || ((Func.compareString(order.getStatus(), "3")))){
			
		}
		else {
			// The same fallback as in updateOperateButtons, where button 2 reads delete.
			confirmDelete(this.confirmDialog);
		}
	}

	private void jumpToDetail() {
		Bundle b = new Bundle();
		b.putString("order_id", order.getOrder_id());
		b.putString("state", order.getStatus());
		UIHelper.jumpTo(getContext(), LinlishopOrderDetail.class, b);
	}

	private void jumpToAppraise() {
		Bundle b = new Bundle();
		b.putString("order_id", order.getOrder_id());
		UIHelper.jumpTo(getContext(), LinlishopAppraise.class, b);
	}

	/**
	 * Every order request carries the user, estate and order ids, and the API name in type also
	 * picks the URL through Func.getApiUrl.
	 */
	final void postRequest(RequestParams params, String type) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("order_id", order.getOrder_id());
		ac.httpUtils.send(HttpRequest.HttpMethod.POST, Func.getApiUrl(type, params), params,new OrderRequestCallback(this, type));
	}

	/** The dialog's ok deletes the row's order. */
	static class DeleteConfirmListener implements View.OnClickListener {
		final LinlishopOrderItemView view;

		DeleteConfirmListener(LinlishopOrderItemView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.postRequest(new RequestParams(), "NewMall/DeleteOrder");
		}
	}

	/** The dialog's ok cancels the row's order. */
	static class CancelConfirmListener implements View.OnClickListener {
		final LinlishopOrderItemView view;

		CancelConfirmListener(LinlishopOrderItemView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.postRequest(new RequestParams(), "NewMall/CancelOrder");
		}
	}

	/** A deleted or cancelled order: the order lists learn it by broadcast. */
	static class OrderRequestCallback extends AnswerCallBack {
		final LinlishopOrderItemView view;
		final String type;
		final String orderId;

		OrderRequestCallback(LinlishopOrderItemView view, String type) {
			super(view.getContext(), false);
			this.view = view;
			this.type = type;
			// The id is captured when the request starts, so the broadcast names the requested
			// order even if the row is rebound before the answer arrives.
			this.orderId = view.order.getOrder_id();
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			// The server message is shown whether or not the request succeeded.
			AppContext.showToast(result.msg);
			if (result.isOK()) {
				Intent intent = new Intent("com.llb.app.SHOPORDERLIST_CHANGE");
				intent.putExtra("order_id", orderId);
				// The broadcast type comes from the API name: NewMall/DeleteOrder gives "delete"
				// and NewMall/CancelOrder gives "cancel".
				intent.putExtra("type", type.endsWith("DeleteOrder") ? "delete" : "cancel");
				view.getContext().sendBroadcast(intent);
			}
		}
	}
}
