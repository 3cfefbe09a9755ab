/*
 * Shows a confirmation screen for one water-delivery package, lets the user choose a delivery
 * address, and submits the order. The package comes from the launching bundle. The address comes
 * from a per-user cache and can be replaced by the address picker's result. Submitting posts the
 * form to Deliver/orderCommit. Payment outcomes arrive in two ways, as an activity result string
 * or a WeChat broadcast, and both end in getResult. getResult reports the outcome and closes the
 * screen. The broadcast receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.lorvatia.net.linlibang.app.ui.linlidaojia;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.lorvatia.net.linlibang.app.bean.UpDoorConfirmOrder;
import com.lorvatia.net.linlibang.app.bean.WaterServiceList;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.callback.WeiXinPayReceiver.OnWXPayReceiveListener;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.PayDialog.DismissListener;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.ValueAnimator;

public class UpDoorOrderConfirm extends BaseActivity implements
		OnWXPayReceiveListener, SetResultListener, DismissListener {
	/**
	 * Read from the "packinfo" bundle entry; bindOrderInfo and submitOrder dereference it without
	 * a null check.
	 */
	private WaterServiceList.WaterService waterService;
	private RelativeLayout contactLayout, addressInfoLayout, addressLayout;
	private TextView packageNameText, briefText, contactNameText,
			contactPhoneText, addressText, priceText, totalPriceText,
			addAddressHint;
	TextView hintText;
	EditText messageInput;
	private ImageView productImage, firstPayIcon, secondPayIcon;
	private XButton submitButton;
	public RelativeLayout.LayoutParams layoutParams;
	public int payHeight;

	private WeiXinPayReceiver payReceiver;
	private RequestParams params;
	UpDoorConfirmOrder confirmOrder;
	private ShoppingAddressInfo addressInfo;
	/**
	 * Sent unchanged as pay_way on every order submission; no shown code reassigns it.
	 */
	private String payWay = "11";
	private boolean confirmed = false;
	private ValueAnimator payAnimator;
	/**
	 * "1" selects the first pay row and "2" the second; onClick compares against these strings to
	 * decide whether a switch animation is needed.
	 */
	private String payChoice = "1";
	LinearLayout payOptionsLayout;
	/**
	 * While false, pay-row clicks skip the animation and icon swap; configAnimation clears it
	 * before starting.
	 */
	boolean toggleEnabled = true;
	protected BottomListDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// waterService has to be set before initViews, because initViews ends in bindOrderInfo,
		// which reads it.
		if (mBundle != null)
			waterService = (WaterServiceList.WaterService) mBundle.getSerializable("packinfo");
		setContentView(R.layout.linlidaojia_upload_confirm);
		payDialog = new PayDialog(UpDoorOrderConfirm.this,
				R.style.ButtonDialogStyle, UpDoorOrderConfirm.this);
		payDialog.setOnRefreshListener(this);
		payDialog.setDismissListener(this);
		initViews();
		configClickEvent();
		IntentFilter intentFilter = new IntentFilter("WEI_XI_PAY_CALLBACK");
		payReceiver = new WeiXinPayReceiver();
		payReceiver.setOnWXPayReceiveListener(UpDoorOrderConfirm.this);
		registerReceiver(payReceiver, intentFilter);
		// The cached address is keyed by user id, so each signed-in user sees only their own last
		// address; if nothing is cached, this yields no address and the hint stays visible.
		addressInfo = (ShoppingAddressInfo) ac.readObject("daojia_addressInfo" + ac.userId);
		// Runs after initViews, since it writes into views found there.
		refreshAddressView();
	}

	private void initViews() {
		topbar = (TopBarView) findViewById(R.id.orderConfirm_topMenuBar);
		topbar.config("确认订单", true);
		contactLayout = (RelativeLayout) findViewById(R.id.up_door_primary_layout);
		addressInfoLayout = (RelativeLayout) findViewById(R.id.upload_info_layout);
		addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
		messageInput = (EditText) findViewById(R.id.order_words_content_text);
		productImage = (ImageView) findViewById(R.id.product_img);
		firstPayIcon = (ImageView) findViewById(R.id.alipay_icon);
		secondPayIcon = (ImageView) findViewById(R.id.wechat_icon);
		submitButton = (XButton) findViewById(R.id.commitBuyCar_pushButton);
		contactNameText = (TextView) findViewById(R.id.up_door_name_text);
		contactPhoneText = (TextView) findViewById(R.id.up_door_phone_text);
		hintText = (TextView) findViewById(R.id.up_door_hint);
		addressText = (TextView) findViewById(R.id.up_door_address_text);
		addAddressHint = (TextView) findViewById(R.id.upload_info_hint);
		packageNameText = (TextView) findViewById(R.id.up_door_product_title_text);
		briefText = (TextView) findViewById(R.id.up_door_product_content_text);
		priceText = (TextView) findViewById(R.id.price_text);
		totalPriceText = (TextView) findViewById(R.id.total_price_text);
		messageInput.addTextChangedListener(new MessageTextWatcher(this));
		bindOrderInfo();
	}

	/**
	 * Both price views get the same package price, because an order holds exactly one package.
	 */
	private void bindOrderInfo() {
		packageNameText.setText(waterService.getPackage_name());
		briefText.setText(waterService.getBrief());
		ac.imageLoader.displayImage(waterService.getImage(), productImage);
		totalPriceText.setText(waterService.getPrice());
		priceText.setText(waterService.getPrice());
	}

	public void configClickEvent() {
		addressLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void submitOrder() {
		// Layout visibility stands in for "an address is chosen": refreshAddressView shows this
		// layout only when addressInfo is non-null, so past this check addressInfo can be
		// dereferenced.
		if (addressInfoLayout.getVisibility() != View.VISIBLE) {
			ac.showToast("请添加收货信息");
			return;
		}
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("province", addressInfo.getProvinceId());
		params.addBodyParameter("city", addressInfo.getCityId());
		params.addBodyParameter("district", addressInfo.getDistrictId());
		params.addBodyParameter("address", addressInfo.getAddress());
		// Contact name and phone are read back from the displayed views, which refreshAddressView
		// filled from addressInfo; message whitespace is trimmed.
		params.addBodyParameter("contact_mobile", contactPhoneText.getText()
				.toString().trim());
		params.addBodyParameter("contact_name", contactNameText.getText()
				.toString().trim());
		params.addBodyParameter("message", messageInput.getText().toString()
				.trim());
		params.addBodyParameter("package_id", waterService.getId());
		params.addBodyParameter("pay_way", payWay);
		ac.httpUtils.send(HttpRequest.HttpMethod.POST,
				Func.getApiUrl("Deliver/orderCommit", params), params,
				new OrderCommitCallback(UpDoorOrderConfirm.this));
	}

	/**
	 * Requires confirmOrder to have been filled from the commit response; copies the server bill
	 * number into base_order_sn so getResult later reports the outcome against that order.
	 */
	final void bindPayOrderSn() {
		base_order_sn = confirmOrder.getData().getBillno();
		payDialog.setOrderSn(base_order_sn);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle;
		switch (v.getId()) {
		case R.id.address_layout:
			bundle = new Bundle();
			bundle.putSerializable("addressInfo", addressInfo);
			UIHelper.jumpToForResult(UpDoorOrderConfirm.this,
					LinlidaojiaAddressActivity.class, bundle, 1000);
			break;
		case R.id.commitBuyCar_pushButton:
			submitOrder();
			break;
		// Example: the second option is selected and the first row is tapped, so the options slide
		// from -payHeight to 0 over 300 ms and the icons swap; tapping the already selected row
		// only reassigns payChoice.
		case R.id.alipayLayout:
			if (!payChoice.equals("1") && toggleEnabled) {
				configAnimation(-payHeight, 0, payOptionsLayout, 300);
				firstPayIcon.setImageResource(R.drawable.alipay_selected);
				secondPayIcon.setImageResource(R.drawable.alipay_unselected);
			}
			payChoice = "1";
			break;
		case R.id.wechatLayout:
			if (!payChoice.equals("2") && toggleEnabled) {
				configAnimation(0, -payHeight, payOptionsLayout, 300);
				firstPayIcon.setImageResource(R.drawable.alipay_unselected);
				secondPayIcon.setImageResource(R.drawable.alipay_selected);
			}
			payChoice = "2";
			break;
		}
	}

	/**
	 * Animates an int from start to end over time milliseconds; the listeners receive each frame
	 * and the end of the run. Toggling is disabled first, so a second tap during the slide cannot
	 * start an overlapping animator.
	 */
	protected void configAnimation(int start, int end, View target, long time) {
		toggleEnabled = false;
		payAnimator = ValueAnimator.ofInt(start, end);
		payAnimator.addUpdateListener(new PayAnimationUpdater(this));
		payAnimator.addListener(new PayAnimationListener(this));
		payAnimator.setDuration(time);
		payAnimator.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 pairs with the address picker started in onClick; result code 10 means
		// the picker returned an address, and it replaces the current one.
		if (requestCode == 1000 && resultCode == 10) {
			addressInfo = (ShoppingAddressInfo) data.getExtras()
					.getSerializable("addressInfo");
			refreshAddressView();
		}
		// The payment string maps success to "2", fail to "3" and cancel to "4"; any other
		// non-empty value is only shown as a toast, and getResult is not called for it.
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
		notifyPayResult(result, base_order_sn);
		if (Func.compareString(result, "2")) {
			UIHelper.jumpTo(UpDoorOrderConfirm.this, UpDoorOrderCenter.class);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payReceiver != null) {
			unregisterReceiver(payReceiver);
		}
	}

	@Override
	public void onWXPayReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// The extra defaults to 1 when absent, which falls into the default branch and counts as a
		// failure ("3").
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
			getResult("4");
			break;
		default:
			AppContext.showToast("支付失败");
			getResult("3");
		}
	}

	/**
	 * Keeps the hint and the address block mutually exclusive; submitOrder relies on that pairing.
	 */
	private void refreshAddressView() {
		if (addressInfo != null) {
			addAddressHint.setVisibility(View.INVISIBLE);
			addressInfoLayout.setVisibility(View.VISIBLE);
			contactNameText.setText(addressInfo.getName());
			contactPhoneText.setText(addressInfo.getPhone());
			addressText.setText("收货地址:  " + addressInfo.getProvince() + " "
					+ addressInfo.getCity() + " " + addressInfo.getDistrict()
					+ " " + addressInfo.getAddress());
		} else {
			addAddressHint.setVisibility(View.VISIBLE);
			addressInfoLayout.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void dismissed() {
		UIHelper.jumpToAndFinish(UpDoorOrderConfirm.this,
				UpDoorOrderCenter.class);
	}
}
