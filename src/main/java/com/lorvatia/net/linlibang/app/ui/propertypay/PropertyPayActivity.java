/*
 * Lists the unpaid bills of one house, lets the user take bean coins off the sum, and pays them.
 * The house id arrives in the bundle and is sent with the bill request. The parsed bills fill the
 * adapter and a footer of totals. The pay button posts the bill ids as a cart, the cart's callback
 * turns it into an order, and the order callback opens the pay dialog with the order number. The
 * result comes back through onActivityResult into getResult, which reports it and moves on to the
 * record list on success.
 */
package com.lorvatia.net.linlibang.app.ui.propertypay;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseListAdapter;
import com.lorvatia.net.linlibang.app.base.ReconstructListActivity;
import com.lorvatia.net.linlibang.app.bean.EstatePayCartList;
import com.lorvatia.net.linlibang.app.bean.EstatePayResult;
import com.lorvatia.net.linlibang.app.bean.PropertyPayDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.ui.view.AddAndSubView;
import com.lorvatia.net.linlibang.app.view.PropertyPayDetailsView;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import cn.draberex.baseblock.common.ArithUtil;

public class PropertyPayActivity extends ReconstructListActivity implements SetResultListener {

	private TextView totalPriceView;
	private TextView bangdouTipView;
	private AddAndSubView bangdouNumView;
	private Button payButton;

	/**
	 * The adapter is built on this object, so a load replaces its data field rather than the
	 * object. submitPayment and the coin listener read that data only after a load has filled it.
	 */
	PropertyPayDetail payDetail = new PropertyPayDetail();
	TextView bangdouPriceView;
	TextView payTotalView;
	/**
	 * Null until SubmitCartCallback stores a parsed cart, which createOrder then reads for the
	 * cart id.
	 */
	EstatePayCartList cartList;

	@Override
	protected void onGetRequestParms(RequestParams params) {
		// pk_housecusid is the room id the main screen puts in the bundle once a house is chosen.
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("pk_housecusid", mBundle.getString("pk_housecusid"));
	}

	@Override
	protected void onListReady() {
		super.onListReady();
		topbar.config("立即缴费");
		// Bills come in one load, so loading more and pull-down refresh are both off.
		listView.isEnabledLoadingMore(false);
		listView.isEnabledPullDownRefresh(false);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.line_bg_color)));
		listView.setDividerHeight(Func.Dp2Px(PropertyPayActivity.this, 0.5f));
		listView.removeHeadAndFooterView();
		View header = View.inflate(this, R.layout.header_construction_info, null);
		View footer = View.inflate(this, R.layout.footer_property_pay, null);
		totalPriceView = (TextView) footer.findViewById(R.id.total_amount);
		bangdouTipView = (TextView) footer.findViewById(R.id.bangdou_tip);
		bangdouNumView = (AddAndSubView) footer.findViewById(R.id.bangdou);
		bangdouPriceView = (TextView) footer.findViewById(R.id.bangdou_amount);
		payTotalView = (TextView) footer.findViewById(R.id.pay_total);
		payButton = (Button) footer.findViewById(R.id.pay_button);
		// The button shares this activity's onClick, which sends the pay_button id to
		// submitPayment.
		payButton.setOnClickListener(this);
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		// The dialog is built here with the list, but it is only shown by handlePay once an order
		// number exists.
		payDialog = new PayDialog(this, R.style.MyDialog, this);
		payDialog.setOnRefreshListener(this);
		payDialog.configPayWay();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_button:
			submitPayment();
			break;
		}
	}

	/**
	 * Joins every bill id with commas. Each id is added with a leading comma and the first comma
	 * is then dropped, so ids 11 and 12 give ",11,12" and then "11,12". An empty bill list leaves
	 * an empty string and only a toast. A sent cart starts the cart, order and dialog chain.
	 */
	private void submitPayment() {
		RequestParams params = new RequestParams();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < payDetail.data.jiaofeilist.size(); i++) {
			sb.append("," + payDetail.data.jiaofeilist.get(i).pk_receivablesid);
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(0);
		}
		if (!Func.isEmpty(sb.toString())) {
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("housecusid", payDetail.data.wuye.PK_HOUSECUSID);
			params.addBodyParameter("receivablesid_list", sb.toString());
			ac.httpUtils.send(POST, Func.getApiUrl("PropertyPay/JiaofeiCart", params), params,
					new SubmitCartCallback(this));
		} else {
			AppContext.showToast("请选择缴费项目");
		}
	}

	/**
	 * Needs cartList set first. The coin amount is read back from the footer text with the ¥ sign
	 * stripped, so "¥3" on screen is sent as 3, beside the raw coin count from the picker.
	 */
	final void createOrder(String paymentId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cart_id", cartList.getData().getId());
		params.addBodyParameter("payment_id", paymentId);
		params.addBodyParameter("bangdouprice", bangdouPriceView.getText().toString().trim().replace("¥", ""));
		params.addBodyParameter("bangdou", bangdouNumView.getNum());
		ac.httpUtils.send(POST, Func.getApiUrl("PropertyPay/JiaofeiCreateOrder", params), params,
				new CreateOrderCallback(this, paymentId));
	}

	/**
	 * Keeps the order number in base_order_sn so that getResult later reports the outcome for this
	 * order, then opens the dialog for it.
	 */
	protected void handlePay(EstatePayResult listObj, String payTypeId) {
		base_order_sn = listObj.getData().getOrder_sn();
		payDialog.setOrderSn(base_order_sn);
		payDialog.show();
	}

	@Override
	protected BaseListAdapter getBaseListAdapter() {
		return new BaseListAdapter(listView, this, payDetail, PropertyPayDetailsView.class);
	}

	@Override
	protected String onGetDataUrl() {
		return Func.getApiUrl("PropertyPay/FangchaJiaofeiDetail", params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only data carrying a pay_result extra is handled. Success, fail and cancel each map to a
		// status for getResult and a toast text, while any other non-empty value is toasted as it
		// came.
		if (data != null) {
			if (data.hasExtra("pay_result")) {
				Bundle bundle = data.getExtras();
				String pay_result = bundle.getString("pay_result");
				if (!Func.isEmpty(pay_result)) {
					if (pay_result.equalsIgnoreCase("success")) {
						pay_result = "支付成功！";
						getResult("2");// 支付成功
					} else if (pay_result.equalsIgnoreCase("fail")) {
						getResult("3");// 支付失败
						pay_result = "支付失败！";
					} else if (pay_result.equalsIgnoreCase("cancel")) {
						pay_result = "用户取消了支付";
						getResult("4");// 取消支付
					}
					AppContext.showToast(pay_result);
				}
			}
		}
	}

	@Override
	protected void onSuccessCallBack(String data, boolean notSimple) throws AppException {
		PropertyPayDetail bean = PropertyPayDetail.parse(data);
		// With no bills the list hides and the no-data view says the house is paid up or not yet
		// billed. payDetail keeps its earlier data.
		if (bean.data.jiaofeilist == null || bean.data.jiaofeilist.size() == 0) {
			listView.setVisibility(View.GONE);
			ll_no_data.setVisibility(View.VISIBLE);
			no_data_iv.setImageResource(R.drawable.icon_no_receivables);
			no_data_msg.setText("亲，该房屋的缴费账单已缴清或未出账单");
		} else {
			// The new data goes into the object the adapter already holds, so notifying refreshes
			// the rows without a new adapter.
			payDetail.data = bean.data;
			adapter.notifyDataSetChanged();
			totalPriceView.setText("¥" + payDetail.data.totalnrevmny);
			bangdouTipView.setText("(可用" + payDetail.data.bangdou_deduction + "邦豆)");
			bangdouPriceView.setText("¥0");
			payTotalView.setText("¥" + payDetail.data.totalnrevmny);
			// Coins start at 0 and rise to the house's deduction limit in steps of 100. Each load
			// sets a new listener, which replaces the earlier one.
			bangdouNumView.setMinNum(0);
			bangdouNumView.setNum(0);
			bangdouNumView.setMaxNum(payDetail.data.bangdou_deduction);
			bangdouNumView.setStepNum(100);
			bangdouNumView.setOnNumChangeListener(new NumChangeListener(this));
		}
	}

	@Override
	public void getResult(String msg) {
		notifyPayResult(msg, base_order_sn);
		if (Func.compareString(msg, "2")) {
			UIHelper.jumpToAndFinish(this, PropertyPayRecordActivity.class);
		}
	}

	/** The cart made of the bills becomes an order, paid through the dialog's one pay way (UnionPay, "2", after configPayWay). */
	static class SubmitCartCallback extends RequestCallBack<String> {
		final PropertyPayActivity activity;

		SubmitCartCallback(PropertyPayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				EstatePayCartList cart = EstatePayCartList.parse(responseInfo.result);
				if (cart.isOK()) {
					// The cart is stored before createOrder runs, because createOrder reads its
					// id.
					activity.cartList = cart;
					activity.createOrder("2");
				} else {
					AppContext.showToast(cart.msg);
				}
			} catch (AppException e) {
				e.makeToast(activity);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("网络异常，请稍后重试");
		}
	}

	/** The order made is handed to the pay dialog. */
	static class CreateOrderCallback extends RequestCallBack<String> {
		final PropertyPayActivity activity;
		final String paymentId;

		CreateOrderCallback(PropertyPayActivity activity, String paymentId) {
			this.activity = activity;
			this.paymentId = paymentId;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			try {
				EstatePayResult result = EstatePayResult.parse(responseInfo.result);
				if (result.isOK()) {
					activity.handlePay(result, paymentId);
				} else {
					AppContext.showToast(result.msg);
				}
			} catch (AppException e) {
				e.makeToast(activity);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			AppContext.showToast("网络异常，请稍后重试");
		}
	}

	/** Bean coins used: 100 make one yuan, taken off the sum to pay. */
	static class NumChangeListener implements AddAndSubView.OnNumChangeListener {
		final PropertyPayActivity activity;

		NumChangeListener(PropertyPayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onNumChange(View view, int num) {
			// 300 coins give 300 × 0.01 = 3 off. With a total of 120.5, the footer shows ¥3 and a
			// sum to pay of 117.5.
			String off = ArithUtil.mul(String.valueOf(num), "0.01");
			activity.bangdouPriceView.setText("¥" + off);
			activity.payTotalView.setText("¥" + ArithUtil.sub(activity.payDetail.data.totalnrevmny, off));
		}
	}
}
