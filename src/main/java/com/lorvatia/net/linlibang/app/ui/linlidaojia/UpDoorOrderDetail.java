/*
 * Shows the details of one water-delivery order, identified by the "order_id" bundle entry. It
 * offers actions that depend on the order's status. onCreate inflates a header into the list
 * container, and finding the header views ends by wiring clicks and posting Deliver/orderInfo; the
 * response fills orderList. bindOrderDetail renders the first data item and relabels the two
 * buttons by status, and onClick routes those buttons by the same status codes. Payment can start
 * from here through the pay dialog. A successful result broadcasts a list-change event and closes
 * the screen, and the WeChat receiver lives from onCreate to onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.UpDoorOrderDetailList;
import com.lorvatia.net.linlibang.app.db.CityDBHelper;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.callback.WeiXinPayReceiver.OnWXPayReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class UpDoorOrderDetail extends BaseActivity implements
		OnWXPayReceiveListener, SetResultListener {
	private View headerView;
	private TextView orderSnText, statusText, addTimeText, addTimeSecondText,
			contactNameText, contactPhoneText, addressText, packageNameText,
			briefText, messageText, priceText;
	private ImageView unpaidIcon, productImage, firstPayIcon, secondPayIcon;
	LinearLayout listContainer, contentLayout;
	private Button primaryButton, secondaryButton;
	/**
	 * Defaults to empty when no bundle was passed, in which case the detail request carries an
	 * empty order_id.
	 */
	private String orderId = "";
	/**
	 * Starts empty so onClick can test its data before the detail response arrives.
	 */
	UpDoorOrderDetailList orderList = new UpDoorOrderDetailList();

	private WeiXinPayReceiver payReceiver;
	public RelativeLayout.LayoutParams layoutParams;
	private ConfirmDialog confirmDialog;
	protected BottomListDialog dialog;
	RequestParams orderParams;
	/**
	 * "1" marks the first pay icon as selected and "2" the second; onClick only swaps icons when
	 * the choice actually changes.
	 */
	private String payChoice = "1";
	private boolean toggleEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linlilingtong_orderdetail);
		if (mBundle != null)
			orderId = mBundle.getString("order_id");
		IntentFilter intentFilter = new IntentFilter("WEI_XI_PAY_CALLBACK");
		payReceiver = new WeiXinPayReceiver();
		payReceiver.setOnWXPayReceiveListener(UpDoorOrderDetail.this);
		registerReceiver(payReceiver, intentFilter);
		payDialog = new PayDialog(UpDoorOrderDetail.this,
				R.style.ButtonDialogStyle, this);
		payDialog.setOnRefreshListener(this);
		confirmDialog = new ConfirmDialog(UpDoorOrderDetail.this,
				R.style.Dialog);
		dialog = new BottomListDialog(UpDoorOrderDetail.this,
				R.style.ButtonDialogStyle);
		listContainer = (LinearLayout) findViewById(R.id.list_container);
		// The header must be inflated and attached before initViews, because findHeaderView looks
		// up every detail view inside it.
		headerView = View.inflate(UpDoorOrderDetail.this,
				R.layout.upload_order_detail_header, null);
		listContainer.addView(headerView);
		initViews();
	}

	private void initViews() {
		ll_no_network = (LinearLayout) findViewById(R.id.project_listview_no_network_layout);
		ll_no_network.setOnClickListener(this);
		ll_no_data = (LinearLayout) findViewById(R.id.project_listview_no_data_layout);
		topbar = (TopBarView) findViewById(R.id.order_detail_topMenuBar);
		topbar.config("订单详情", true);
		primaryButton = (Button) findViewById(R.id.primary_button);
		secondaryButton = (Button) findViewById(R.id.secondary_button);
		findHeaderView();
	}

	public void configClickEvent() {
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
	}

	/**
	 * Binds the header's views, hides the payment block and the empty-state layouts, then wires
	 * the buttons and sends the detail request. Calling it starts the network load, so it must run
	 * after headerView exists.
	 */
	public void findHeaderView() {
		orderSnText = (TextView) headerView.findViewById(R.id.order_sn_text);
		statusText = (TextView) headerView.findViewById(R.id.status_text);
		addTimeText = (TextView) headerView.findViewById(R.id.add_time_text);
		addTimeSecondText = (TextView) headerView
				.findViewById(R.id.add_time_text_second);
		contactNameText = (TextView) headerView
				.findViewById(R.id.upload_person_name);
		contactPhoneText = (TextView) headerView
				.findViewById(R.id.upload_person_phone);
		addressText = (TextView) headerView.findViewById(R.id.up_door_address_text);
		packageNameText = (TextView) headerView
				.findViewById(R.id.up_door_product_title_text);
		briefText = (TextView) headerView.findViewById(R.id.up_door_product_content_text);
		messageText = (TextView) headerView.findViewById(R.id.message_text);
		priceText = (TextView) headerView.findViewById(R.id.total_price_text);
		contentLayout = (LinearLayout) headerView
				.findViewById(R.id.payment_layout);
		contentLayout.setVisibility(View.INVISIBLE);
		productImage = (ImageView) headerView.findViewById(R.id.product_img);
		unpaidIcon = (ImageView) headerView.findViewById(R.id.unpayIcon);
		firstPayIcon = (ImageView) headerView.findViewById(R.id.alipay_icon);
		secondPayIcon = (ImageView) headerView.findViewById(R.id.wechat_icon);
		unpaidIcon = (ImageView) headerView.findViewById(R.id.unpayIcon);
		ll_no_network.setVisibility(View.INVISIBLE);
		ll_no_data.setVisibility(View.INVISIBLE);
		configClickEvent();
		loadOrderDetail();
	}

	/**
	 * Sends the user and order ids; OrderDetailCallback receives the response for this activity.
	 */
	private void loadOrderDetail() {
		orderParams = new RequestParams();
		orderParams.addBodyParameter("user_id", ac.userId);
		orderParams.addBodyParameter("order_id", orderId);
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("Deliver/orderInfo", orderParams), orderParams,
				new OrderDetailCallback(UpDoorOrderDetail.this));
	}

	/**
	 * Reads only element 0 of orderList's data, so the response must hold at least one item before
	 * this runs.
	 */
	final void bindOrderDetail() {
		orderSnText.setText(orderList.getData().get(0).getBillno());
		contactNameText
				.setText(orderList.getData().get(0).getContact_name());
		contactPhoneText.setText(orderList.getData().get(0)
				.getContact_mobile());
		packageNameText.setText(orderList.getData().get(0).getPackage_name());
		briefText.setText(orderList.getData().get(0).getBrief());
		ac.imageLoader.displayImage(orderList.getData().get(0).getImage(),
				productImage);
		messageText.setText(orderList.getData().get(0).getMessage());
		priceText.setText(orderList.getData().get(0).getPrice());
		// The three stored values are passed in province, city and district order, and the
		// returned array is read by index in the same order to build the address line.
		String names[] = new CityDBHelper(UpDoorOrderDetail.this)
				.queryNameByIds(new String[] {
						orderList.getData().get(0).getProvince_name(),
						orderList.getData().get(0).getCity_name(),
						orderList.getData().get(0).getDistract_name() });
		addressText.setText("收货地址:  " + names[0] + " " + names[1] + " "
				+ names[2] + " " + orderList.getData().get(0).getAddress());
		// The same add_time value feeds both time views, through two different formatters.
		addTimeText.setText(Func.getTimeNoSecond(orderList.getData().get(0)
				.getAdd_time()));
		addTimeSecondText.setText(Func.getTimeJustSecond(orderList.getData()
				.get(0).getAdd_time()));

		// Status "3" labels the buttons for delivery history and new delivery, and "7" for history
		// and delete. Every other status shows the unpaid icon with cancel and pay labels.
		if (Func.compareString(orderList.getData().get(0).getStatus(), "3")) {
			statusText.setText("付款成功");
			statusText.setTextColor(getResources().getColor(
					R.color.image_bg_color));
			primaryButton.setText("送水记录");
			secondaryButton.setText("送水");
		} else if (Func.compareString(orderList.getData().get(0).getStatus(),
				"7")) {
			statusText.setText("交易完成");
			primaryButton.setText("送水记录");
			secondaryButton.setText("删除订单");
			statusText.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			unpaidIcon.setVisibility(View.VISIBLE);
			statusText.setText("待付款");
			primaryButton.setText("取消订单");
			secondaryButton.setText("立即支付");
			statusText.setTextColor(getResources().getColor(
					R.color.text_gray4));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.primary_button:
			// Clicks before the detail has loaded are ignored, because the code below indexes
			// element 0.
			if (orderList.getData() == null || orderList.getData().isEmpty())
				break;
			// Only status "1" makes the primary button cancel the order; any other status opens
			// the delivery history.
			if (orderList.getData().get(0).getStatus().equals("1")) {
				showCancelConfirm(confirmDialog);
			} else {
				openSendWaterHistory();
			}
			break;
		case R.id.secondary_button:
			if (orderList.getData() == null || orderList.getData().isEmpty())
				break;
			// Status "1" pays, "3" opens a new water order, and "7" asks to delete; other statuses
			// do nothing here.
			if (orderList.getData().get(0).getStatus().equals("1")) {
				showPayDialog();
			} else if (orderList.getData().get(0).getStatus().equals("3")) {
				openWaterOrder();
			} else if (orderList.getData().get(0).getStatus().equals("7")) {
				showDeleteConfirm(confirmDialog);
			}
			break;
		case R.id.alipayLayout:
			if (!payChoice.equals("1") && toggleEnabled) {
				firstPayIcon.setImageResource(R.drawable.alipay_selected);
				secondPayIcon.setImageResource(R.drawable.alipay_unselected);
			}
			payChoice = "1";
			break;
		case R.id.wechatLayout:
			if (!payChoice.equals("2") && toggleEnabled) {
				firstPayIcon.setImageResource(R.drawable.alipay_unselected);
				secondPayIcon.setImageResource(R.drawable.alipay_selected);
			}
			payChoice = "2";
			break;
		}
	}

	/**
	 * Passes only the order id; the opened screen works from that id.
	 */
	private void openWaterOrder() {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", orderId);
		UIHelper.jumpTo(UpDoorOrderDetail.this, WaterOrderActivity.class,
				bundle);
	}

	private void openSendWaterHistory() {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", orderId);
		UIHelper.jumpTo(UpDoorOrderDetail.this,
				LinlidaojiaSendWaterHistoryActivity.class, bundle);
	}

	/**
	 * The bill number is stored in base_order_sn before the dialog opens, so getResult later
	 * reports the payment against this order.
	 */
	private void showPayDialog() {
		base_order_sn = orderList.getData().get(0).getBillno();
		payDialog.setOrderSn(base_order_sn);
		payDialog.show();
	}

	/**
	 * Appends this screen's order_id to the caller's params and posts them to actionPath. The
	 * callback receives actionPath so one callback class can tell the actions apart.
	 */
	final void postOrderAction(RequestParams params, String actionPath) {
		params.addBodyParameter("order_id", orderId);
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl(actionPath, params), params,
				new OrderActionCallback(UpDoorOrderDetail.this, actionPath));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Maps success to "2", fail to "3" and cancel to "4"; any other non-empty string is only
		// shown as a toast.
		if (data != null && data.hasExtra("pay_result")) {
			String result = data.getExtras().getString("pay_result");
			if (!Func.isEmpty(result)) {
				if (result.equalsIgnoreCase("success")) {
					result = "支付成功！";
					getResult("2");
				} else if (result.equalsIgnoreCase("fail")) {
					getResult("3");
					result = "支付失败！";
				} else if (result.equalsIgnoreCase("cancel")) {
					getResult("4");
					result = "用户取消了支付";
				}
				AppContext.showToast(result);
			}
		}
	}

	@Override
	public void getResult(String result) {
		// Only success ("2") and failure ("3") are reported to the server; a cancel ("4") reports
		// nothing.
		if (Func.compareString(result, "2") || Func.compareString(result, "3")) {
			notifyPayResult(result, base_order_sn);
		}
		// On success the list screens are told that this bill number was paid, and this screen
		// closes; failure and cancel leave it open so the user can retry.
		if (Func.compareString(result, "2")) {
			Intent intent = new Intent();
			intent.setAction("com.llb.app.SHOPORDERLIST_CHANGE");
			intent.putExtra("order_id", orderList.getData().get(0).getBillno());
			intent.putExtra("type", "paysuccess");
			sendBroadcast(intent);
			finish();
		}
	}

	private void showDeleteConfirm(ConfirmDialog confirmDialog) {
		confirmDialog
				.config("提示", "确认删除订单", new DeleteOrderListener(
						UpDoorOrderDetail.this)).show();
	}

	private void showCancelConfirm(ConfirmDialog confirmDialog) {
		confirmDialog
				.config("提示", "确认取消订单", new CancelOrderListener(
						UpDoorOrderDetail.this)).show();
	}

	@Override
	public void onWXPayReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// A missing extra defaults to 1 and lands in the default branch. Cancel and unknown codes
		// only show a toast and do not call getResult, so nothing is reported or closed.
		switch (intent.getIntExtra("WEI_XI_PAY_CALLBACK_KEY", 1)) {
		case 0:
			// 支付成功
			AppContext.showToast("支付成功");
			getResult("2");
			break;
		case -1:
			// 支付失败
			AppContext.showToast("支付失败");
			getResult("3");
			break;
		case -2:
			// 支付取消
			AppContext.showToast("支付取消");
			break;
		default:
			AppContext.showToast("支付失败");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}
}
