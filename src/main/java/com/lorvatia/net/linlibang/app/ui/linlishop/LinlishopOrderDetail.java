/*
 * Shows one mall order fetched from the server by its id and offers the actions its status allows:
 * cancel, pay, delete, request a refund or rate. onCreate builds the views and registers the
 * WeiXin pay receiver, and findView ends by sending the detail request. That request's callback
 * stores the parsed answer in res, fills the views through setDataToView and picks buttons through
 * updateButtons. Clicks and later requests read res, so they rely on that answer having arrived.
 * Every pay outcome ends in getResult, while confirmed delete and cancel go through
 * requestOrderAction and OrderActionCallback.
 */
package com.lorvatia.net.linlibang.app.ui.linlishop;

import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lorvatia.net.linlibang.app.bean.Result;
import com.google.gson.JsonParser;
import com.lorvatia.net.linlibang.app.AppException;
import android.widget.AdapterView;
import android.text.TextWatcher;
import android.text.Editable;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.LinlishopOrderDetailList;
import com.lorvatia.net.linlibang.app.bean.ShoppingAddressInfo;
import com.lorvatia.net.linlibang.app.db.CityDBHelper;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.callback.WeiXinPayReceiver.OnWXPayReceiveListener;
import cn.draberex.baseblock.common.ClickUtils;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.BottomListDialog;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.RoundedCornerImageView;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.DecimalFormat;

/**
 * getResult is the SetResultListener callback, and onWXPayReceive handles the broadcast registered
 * in onCreate; both paths feed the same pay outcome codes "2", "3" and "4".
 */
public class LinlishopOrderDetail extends BaseActivity implements
		OnWXPayReceiveListener, SetResultListener {

	private ScrollView scrollView;
	private View contentView;
	private RoundedCornerImageView goodsImage;
	private ImageView statusIcon;
	private TextView orderSnText;
	private TextView dateText;
	private TextView timeText;
	private TextView goodsNameText;
	private TextView consigneeNameText;
	private TextView goodsCountText;
	private TextView consigneePhoneText;
	private TextView bangdouText;
	private TextView statusText;
	private TextView messageText;

	private TextView fullAddressText;
	private TextView goodsTotalPriceText;
	private TextView realTotalPriceText;

	private TextView expressNameText;
	private TextView expressOrderText;
	
	private TextView refundTitleText;
	private TextView refundSuggestionText;

	/**
	 * Read and written by MessageTextWatcher to show how many characters are left.
	 */
	TextView wordCountText;
	EditText messageEdit;

	private LinearLayout inputRow;
	LinearLayout emptyLayout;
	private RelativeLayout goodsRow;
	private RelativeLayout expressRow;
	private LinearLayout refundStatusRow;
	private LinearLayout footerContainer;

	/**
	 * Starts as the bundle's "order_id" and is replaced by the server's order_id in setDataToView;
	 * it is the id sent in the change broadcasts.
	 */
	private String orderId = "";
	private WeiXinPayReceiver wxPayReceiver;
	/**
	 * Holds the region ids copied from the detail answer, and requestPayOrder sends them back
	 * unchanged.
	 */
	private ShoppingAddressInfo shippingAddress = new ShoppingAddressInfo();
	private String address = "";

	private Button leftButton;
	private Button middleButton;
	private Button rightButton;
	LinearLayout bottomBar;

	/**
	 * Null until the first detail answer that is OK and carries data; later answers that fail
	 * leave the previous value in place.
	 */
	protected LinlishopOrderDetailList res;
	/**
	 * A single dialog is shared by delete and cancel, and each show reconfigures its title and its
	 * item listener.
	 */
	protected BottomListDialog dialog;
	/**
	 * Rebuilt for every detail or pay request, so values from an earlier request never leak into
	 * the next one.
	 */
	RequestParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_linlishop_order_detail);

		// If the bundle has no "order_id", getString returns null and replaces the "" default.
		if (mBundle != null) {
			orderId = mBundle.getString("order_id");
		}

		// The pay dialog gets this activity as its listener, so the pay outcomes it reports reach
		// getResult.
		payDialog = new PayDialog(this, R.style.Theme_SimpleDialog, this);
		payDialog.setOnRefreshListener(this);

		dialog = new BottomListDialog(this, R.style.Theme_SimpleDialog);

		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		// The order body is a separate layout placed inside the scroll view; findView looks up its
		// views on contentView, so this must run before initView.
		contentView = View
				.inflate(this, R.layout.app_linlishop_order_detail_v, null);
		scrollView.addView(contentView);

		initView();

		// The action string must match the one the pay callback broadcasts with; onDestroy
		// unregisters this receiver.
		IntentFilter filter = new IntentFilter("WEI_XI_PAY_CALLBACK");
		wxPayReceiver = new WeiXinPayReceiver();
		wxPayReceiver.setOnWXPayReceiveListener(this);
		registerReceiver(wxPayReceiver, filter);

	}

	private void initView() {
		ll_no_network = (LinearLayout) findViewById(R.id.ll_no_network);
		ll_no_network.setOnClickListener(this);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);

		bottomBar = (LinearLayout) findViewById(R.id.bottombar_layout);

		topbar = (TopBarView) findViewById(R.id.top_bar);
		topbar.config("订单详情", true);

		leftButton = (Button) findViewById(R.id.icon_respond1);
		leftButton.setOnClickListener(this);
		middleButton = (Button) findViewById(R.id.icon_respond2);
		middleButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.icon_respond3);
		rightButton.setOnClickListener(this);

		// All three buttons stay hidden until updateButtons sees a status; INVISIBLE keeps their
		// space, so the visible ones hold fixed positions.
		bottomBar.setVisibility(View.GONE);
		leftButton.setVisibility(View.INVISIBLE);
		middleButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);

		findView();
	}

	public void findView() {
		footerContainer = (LinearLayout) contentView
				.findViewById(R.id.order_detail_footer_container);
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);
		// The order body stays invisible while loading; OrderDetailCallback shows it only for a
		// usable answer.
		emptyLayout.setVisibility(View.INVISIBLE);
		messageEdit = (EditText) contentView.findViewById(R.id.message_edit);
		statusIcon = (ImageView) contentView.findViewById(R.id.status_icon);
		goodsImage = (RoundedCornerImageView) contentView
				.findViewById(R.id.goods_image);
		inputRow = (LinearLayout) contentView.findViewById(R.id.message_row);
		
		refundStatusRow = (LinearLayout) contentView.findViewById(R.id.refund_status_row);
		expressRow = (RelativeLayout) contentView
				.findViewById(R.id.express_info_row);

		goodsRow = (RelativeLayout) contentView.findViewById(R.id.goods_row);
		goodsRow.setOnClickListener(this);

		expressNameText = (TextView) contentView
				.findViewById(R.id.express_name_text);
		consigneeNameText = (TextView) contentView
				.findViewById(R.id.consignee_name_text);
		goodsNameText = (TextView) contentView.findViewById(R.id.goods_name_text);
		goodsCountText = (TextView) contentView
				.findViewById(R.id.goods_count_text);
		wordCountText = (TextView) contentView.findViewById(R.id.word_count_text);
		expressOrderText = (TextView) contentView
				.findViewById(R.id.express_order_text);
		orderSnText = (TextView) contentView.findViewById(R.id.order_sn_text);
		bangdouText = (TextView) contentView.findViewById(R.id.bangdou_text);
		fullAddressText = (TextView) contentView
				.findViewById(R.id.full_address_text);
		statusText = (TextView) contentView.findViewById(R.id.status_text);
		dateText = (TextView) contentView.findViewById(R.id.date_text);
		timeText = (TextView) contentView.findViewById(R.id.time_text);
		consigneePhoneText = (TextView) contentView
				.findViewById(R.id.consignee_phone_text);
		messageText = (TextView) contentView.findViewById(R.id.message_text);
		goodsTotalPriceText = (TextView) contentView
				.findViewById(R.id.goods_total_price_text);
		
		refundTitleText = (TextView) contentView
				.findViewById(R.id.refund_title_text);
		refundSuggestionText = (TextView) contentView
				.findViewById(R.id.refund_suggestion_text);
		
		realTotalPriceText = (TextView) contentView
				.findViewById(R.id.real_total_price_text);

		messageEdit.addTextChangedListener(new MessageTextWatcher(this));
		// The starting count equals the 50-character limit that MessageTextWatcher enforces.
		wordCountText.setText("50");

		ll_no_network.setVisibility(View.INVISIBLE);
		ll_no_data.setVisibility(View.INVISIBLE);

		// The request is sent only after every view is bound, because its callback writes into
		// them.
		requestOrderDetail();
	}

	/**
	 * Also called by the retry view's click and after a successful cancel, so the screen redraws
	 * from fresh server data.
	 */
	private void requestOrderDetail() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("order_id", orderId);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("NewMall/OrderDetail", params), params,
				new OrderDetailCallback(this));
	}

	/**
	 * Picks the footer buttons by status: "1" shows cancel and pay, "4" shows delete, refund and
	 * rating, and "6" shows rating only. Statuses "2" and "3" get no buttons, and every other
	 * status gets delete on the right.
	 */
	private void updateButtons(LinlishopOrderDetailList res) {
		// All three are reset first because onActivityResult calls this again after a refund or a
		// rating, and stale buttons must not remain.
		leftButton.setVisibility(View.INVISIBLE);
		middleButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		if (res.getData().getStatus().equals("1")) {
			bottomBar.setVisibility(View.VISIBLE);
			middleButton.setText("取消订单");
			middleButton.setVisibility(View.VISIBLE);
			rightButton.setText("去支付");
			rightButton.setVisibility(View.VISIBLE);
		} else if (res.getData().getStatus().equals("4")) {
			bottomBar.setVisibility(View.VISIBLE);
			leftButton.setText("删除订单");
			leftButton.setVisibility(View.VISIBLE);
			middleButton.setText("申请退货");
			middleButton.setVisibility(View.VISIBLE);
			// is_comment_all "1" only changes the label; the click handler shows a toast instead
			// of opening the rating screen.
			if (res.getData().getIs_comment_all().equals("1")) {
				rightButton.setText("已评价");
			} else {
				rightButton.setText("去评价");
			}
			rightButton.setVisibility(View.VISIBLE);
		} else if (Func.compareString(res.getData().getStatus(), "6")) {
			bottomBar.setVisibility(View.VISIBLE);
			if (res.getData().getIs_comment_all().equals("1")) {
				rightButton.setText("已评价");
			} else {
				rightButton.setText("去评价");
			}
			rightButton.setVisibility(View.VISIBLE);
		} else if (!res.getData().getStatus().equals("2")
				&& !res.getData().getStatus().equals("3")) {
			bottomBar.setVisibility(View.VISIBLE);
			rightButton.setText("删除订单");
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	protected void setDataToView(LinlishopOrderDetailList res) {
		// An empty id leaves the previous id in shippingAddress, so a pay request keeps the last
		// known region.
		if (!Func.isEmpty(res.getData().getProvince())) {
			shippingAddress.setProvinceId(res.getData().getProvince());
		}
		if (!Func.isEmpty(res.getData().getCity())) {
			shippingAddress.setCityId(res.getData().getCity());
		}
		if (!Func.isEmpty(res.getData().getDistract())) {
			shippingAddress.setDistrictId(res.getData().getDistract());
		}
		address = res.getData().getAddress();
		
		// The refund row is hidden by default and shown only for status "7", which adds the
		// server's suggestion text, or "8", which hides that text.
		refundStatusRow.setVisibility(View.GONE);
		if(Func.compareString(res.getData().getStatus(), "7")){
			refundStatusRow.setVisibility(View.VISIBLE);
			refundTitleText.setText("申请退货失败");
			refundTitleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ls_a), null, null, null);
			refundSuggestionText.setVisibility(View.VISIBLE);
			refundSuggestionText.setText(res.getData().getReturn_suggestion());
		}
		if(Func.compareString(res.getData().getStatus(), "8")){
			refundStatusRow.setVisibility(View.VISIBLE);
			refundTitleText.setText("申请退货成功，请注意查收哦~");
			refundTitleText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ls_b), null, null, null);
			refundSuggestionText.setVisibility(View.GONE);
		}
		// Status "4" shows the icon instead of the status text; every other status shows the text.
		if (Func.compareString(res.getData().getStatus(), "4")) {
			statusIcon.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.GONE);
		} else {
			statusText.setVisibility(View.VISIBLE);
			statusIcon.setVisibility(View.GONE);
		}

		if (!res.getData().getStatus().equals("1")) {
			inputRow.setVisibility(View.VISIBLE);
		} else {
			inputRow.setVisibility(View.GONE);
		}

		orderId = res.getData().getOrder_id();
		// Only status "1" gets the editable message, prefilled with the saved one; requestPayOrder
		// sends this field's text.
		if (res.getData().getStatus().equals("1")) {
			messageEdit.setVisibility(View.VISIBLE);
			messageEdit.setText(res.getData().getMessage());
		} else {
			messageEdit.setVisibility(View.GONE);
		}
		// Statuses outside both lists keep whatever colour the status text already had.
		if (res.getData().getStatus().equals("5")
				|| res.getData().getStatus().equals("4")) {
			statusText.setTextColor(getResources().getColor(R.color.dark_red));
		} else if (res.getData().getStatus().equals("1")
				|| res.getData().getStatus().equals("2")
				|| res.getData().getStatus().equals("3")
				|| res.getData().getStatus().equals("6")) {
			statusText.setTextColor(getResources().getColor(R.color.dark_yellow));
		}
		consigneeNameText.setText(res.getData().getConsignee_name());
		ac.imageLoader.displayImage(res.getData().getGoods_list()
				.getIcon(), goodsImage, ac.optionsBig);
		orderSnText.setText(res.getData().getOrder_sn());
		dateText.setText(Func.getTimeNoSecond(res.getData().getAdd_time()));
		timeText.setText(Func.getTHourAndSecond(res.getData().getAdd_time()));
		// consume_score is divided by 100 and shown with two decimals, for example "250" becomes
		// "2.50".
		bangdouText.setText(getBangdouPrice(res.getData().getConsume_score(),
				100));
		goodsNameText.setText(res.getData().getGoods_list().getName());
		goodsCountText.setText("x " + res.getData().getGoods_list().getNum());
		consigneePhoneText.setText(res.getData().getConsignee_phone());
		statusText.setText(res.getData().getStatus_info());
		// province, city and district names resolved from their ids
		String[] regionNames = new CityDBHelper(this).queryNameByIds(new String[] {
				res.getData().getProvince(), res.getData().getCity(),
				res.getData().getDistrict() });
		// The three region names are used by position as province, city and district, so the
		// lookup must return at least three entries.
		fullAddressText.setText("收货地址: " + regionNames[0] + " "
				+ regionNames[1] + " " + regionNames[2] + " "
				+ res.getData().getAddress());
		messageText.setText(res.getData().getMessage());
		goodsTotalPriceText.setText(res.getData().getGoods_total_price());
		realTotalPriceText.setText(res.getData().getReal_total_price());
		// The express row needs a name or a number and status "3"; in every other case it is
		// hidden.
		if(Func.isEmpty(res.getData().getExpress_name())&&Func.isEmpty(res.getData().getExpress_order())){
			expressRow.setVisibility(View.GONE);
		}else{
			if(res.getData().getStatus().equals("3")){
				expressRow.setVisibility(View.VISIBLE);
				expressNameText.setText(res.getData().getExpress_name());
				expressOrderText.setText(res.getData().getExpress_order());
			}else{
				expressRow.setVisibility(View.GONE);
			}
			
		}
		

		// The footer is only ever hidden here, never shown again, so it stays hidden once the
		// message field has gone.
		if (messageEdit.getVisibility() == View.INVISIBLE
				|| messageEdit.getVisibility() == View.GONE) {
			footerContainer.setVisibility(View.GONE);
		}

	}

	/**
	 * Pays an order with status "1", sending the message, consignee and address as they now stand
	 * on screen. PayOrderCallback takes the answer.
	 */
	private void requestPayOrder() {
		params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("order_sn", res.getData().getOrder_sn());
		params.addBodyParameter("message", "" + messageEdit.getText().toString());
		params.addBodyParameter("consignee_name", ""
				+ consigneeNameText.getText().toString());
		params.addBodyParameter("consignee_phone", ""
				+ consigneePhoneText.getText().toString());
		params.addBodyParameter("province", shippingAddress.getProvinceId());
		params.addBodyParameter("city", shippingAddress.getCityId());
		params.addBodyParameter("district", shippingAddress.getDistrictId());
		params.addBodyParameter("address", "" + address);
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl("NewMall/PayOrder", params), params,
				new PayOrderCallback(this));
	}

	/**
	 * Button meanings depend on res's status at click time, matching the labels set by
	 * updateButtons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_no_network:
			requestOrderDetail();
			break;
		case R.id.goods_row:
			Bundle bundle = new Bundle();
			// Relies on res having been set by the detail answer.
			bundle.putString("goods_id",res.getData().getGoods_list().getGoods_id());
			UIHelper.jumpTo(this, GoodsDetailActivity.class, bundle);
			break;
		case R.id.icon_respond1:
			if (res.getData().getStatus().equals("4")) {
				showDeleteDialog(dialog);
			}
			break;
		case R.id.icon_respond2:
			if (res.getData().getStatus().equals("1")) {
				showCancelDialog(dialog);
			} else if (res.getData().getStatus().equals("4")) {
				jumpToRefund();
			}

			break;
		case R.id.icon_respond3:
			// The double-click guard keeps one tap from sending two pay or delete requests.
			if (!ClickUtils.isFastDoubleClick()) {
				// These are the statuses for which updateButtons labelled the right button as
				// delete.
				if (res.getData().getStatus().equals("5")||res.getData().getStatus().equals("7")||res.getData().getStatus().equals("8")||res.getData().getStatus().equals("9")||res.getData().getStatus().equals("10")) {
					showDeleteDialog(dialog);
				}else if (res.getData().getStatus().equals("1")) {
					requestPayOrder();
				} else if (res.getData().getStatus().equals("4")
						|| res.getData().getStatus().equals("6")) {
					if (res.getData().getIs_comment_all().equals("1")) {
						AppContext.showToast("该商品已评价");
					} else {
						jumpToAppraise();
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Request code 109 is matched in onActivityResult, which expects the refund screen to return
	 * 109 as its result code.
	 */
	private void jumpToRefund() {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", res.getData().getOrder_id());
		UIHelper.jumpToForResult(this, LinlishopRefundGood.class, bundle,
				109);
	}

	/**
	 * Request code 108 pairs with result code 108 in onActivityResult.
	 */
	private void jumpToAppraise() {
		Bundle bundle = new Bundle();
		bundle.putString("order_id", res.getData().getOrder_id());
		UIHelper.jumpToForResult(this, LinlishopAppraise.class, bundle,
				108);
	}

	/**
	 * The confirm item's listener deletes through requestOrderAction; the title, divider and items
	 * are set again on each show because the dialog is shared.
	 */
	private void showDeleteDialog(BottomListDialog dialog) {
		dialog.configTitle("确认删除订单")
				.configDivider(R.drawable.select_item_divider)
				.config(new String[] { "确认" },
						new DeleteOrderListener(this),
						R.layout.bottom_list_dialog_item);
		dialog.setFrag(true);
		dialog.show();
	}

	private void showCancelDialog(BottomListDialog dialog) {
		dialog.configTitle("确认取消订单")
				.configDivider(R.drawable.select_item_divider)
				.config(new String[] { "确认" },
						new CancelOrderListener(this),
						R.layout.bottom_list_dialog_item);
		dialog.setFrag(true);
		dialog.show();
	}

	/**
	 * The action string serves as both the API path and the tag that OrderActionCallback uses to
	 * pick delete or cancel handling. The order id comes from res, not from orderId.
	 */
	final void requestOrderAction(RequestParams params, String action) {
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("estate_id", ac.estateId);
		params.addBodyParameter("order_id", res.getData().getOrder_id());
		ac.httpUtils.send(HttpMethod.POST,
				Func.getApiUrl(action, params), params, new OrderActionCallback(
						this, action));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a refund request the status is changed locally to "6" without asking the server,
		// so the text becomes the after-sale state and only the rating button is left.
		if (requestCode == 109
				&& resultCode == 109) {
			res.getData().setStatus("6");
			statusText.setVisibility(View.VISIBLE);
			statusText.setText("申请售后中");
			statusText.setTextColor(getResources().getColor(R.color.dark_yellow));
			statusIcon.setVisibility(View.GONE);
			updateButtons(res);
		}
		if (requestCode == 108
				&& resultCode == 108) {
			// Marks the order as rated locally, so the right button becomes the rated label.
			res.getData().setIs_comment_all("1");
			updateButtons(res);
		}

		// The pay screen's "pay_result" maps success to "2", fail to "3" and cancel to "4". Any
		// other value skips getResult and shows the raw text as a toast.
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

	/**
	 * Converts a score to money by dividing by scale and formatting with two decimals, for example
	 * "1234" with 100 gives "12.34". An empty score gives "0.00", and a non-numeric one makes
	 * Float.parseFloat throw NumberFormatException.
	 */
	public String getBangdouPrice(String consume_score, int scale) {
		String result = "0.00";
		if (Func.isEmpty(consume_score)) {
			return result;
		}
		Float fBangdou = Float.parseFloat(consume_score);
		Float fScale = (float) scale;
		// DecimalFormat rounds half-even by default, so a third decimal exactly at five rounds to
		// the even neighbour.
		DecimalFormat df = new DecimalFormat("0.00");
		result = df.format(fBangdou / fScale);
		return result;

	}

	@Override
	public void getResult(String result) {

		// base_order_sn is the number PayOrderCallback stored from the pay answer; every outcome
		// code is reported with it.
		notifyPayResult(result, base_order_sn);

		// Only "2" broadcasts the change to the order lists and closes the screen; fail and cancel
		// leave it open.
		if (Func.compareString(result, "2")) {
			Intent intent = new Intent();
			intent.setAction("com.llb.app.SHOPORDERLIST_CHANGE");
			intent.putExtra("order_id", orderId);
			intent.putExtra("type", "paysuccess");
			sendBroadcast(intent);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the activity.
		if (wxPayReceiver != null) {
			unregisterReceiver(wxPayReceiver);
		}
	}

	@Override
	public void onWXPayReceive(Context context, Intent intent) {
		if (intent != null) {
			// A missing extra reads as 1, which lands in default: a failure toast without a
			// getResult call.
			switch (intent.getIntExtra("WEI_XI_PAY_CALLBACK_KEY", 1)) {
			// 成功
			case 0:
				AppContext.showToast("支付成功");
				getResult("2");
				break;
			// 取消
			case -2:
				AppContext.showToast("支付取消");
				getResult("4");
				break;
			case -1:
				AppContext.showToast("支付失败");
				getResult("3");
				break;
			default:
				AppContext.showToast("支付失败");
				break;
			}
		}
	}

	/** The count under the message shows how many of its 50 characters are left. */
	static class MessageTextWatcher implements TextWatcher {
		/**
		 * Held so the watcher can update the activity's count view.
		 */
		final LinlishopOrderDetail activity;

		MessageTextWatcher(LinlishopOrderDetail activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Deleting inside afterTextChanged runs this method again; the second pass finds
			// exactly 50 characters and does nothing. Pasting 60 characters therefore leaves 50
			// and a count of 0.
			if (s.length() > 50) {
				s.delete(50, s.length());
			}
			// Typing 12 characters shows 38.
			activity.wordCountText.setText(String.valueOf(50 - s.length()));
		}
	}

	/** The order: shown with the buttons its state allows; an order the server refuses shows the empty view. */
	static class OrderDetailCallback extends AnswerCallBack {
		/**
		 * The activity whose views and res this callback fills.
		 */
		final LinlishopOrderDetail activity;

		OrderDetailCallback(LinlishopOrderDetail activity) {
			super(activity, true);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			// Any answer, good or bad, hides the no-network view from an earlier failure.
			activity.ll_no_network.setVisibility(View.INVISIBLE);
			LinlishopOrderDetailList detail = LinlishopOrderDetailList.parse(json);
			// Both OK and non-null data are needed, since setDataToView and updateButtons read
			// getData() throughout.
			if (detail.isOK() && detail.getData() != null) {
				activity.res = detail;
				activity.emptyLayout.setVisibility(View.VISIBLE);
				activity.ll_no_data.setVisibility(View.INVISIBLE);
				activity.setDataToView(detail);
				activity.updateButtons(detail);
			} else {
				// On refusal res keeps its previous value, so buttons still act on the last order
				// that loaded.
				activity.ll_no_data.setVisibility(View.VISIBLE);
				AppContext.showToast(detail.msg);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Shows the retry view; tapping it calls requestOrderDetail through onClick.
			activity.hideLoadingDlg();
			activity.ll_no_network.setVisibility(View.VISIBLE);
		}
	}

	/** An unpaid order to pay: its number goes to the pay dialog, which opens. */
	static class PayOrderCallback extends AnswerCallBack {
		/**
		 * The activity that receives the new order number.
		 */
		final LinlishopOrderDetail activity;

		PayOrderCallback(LinlishopOrderDetail activity) {
			super(activity, false);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			if (result.isOK()) {
				// the answer's data is the new order's number
				activity.base_order_sn = new JsonParser().parse(json).getAsJsonObject().get("data").getAsString();
				// The same number later goes to notifyPayResult through getResult.
				activity.payDialog.setOrderSn(activity.base_order_sn);
			} else {
				AppContext.showToast(result.msg);
			}
		}
	}

	/** "确认" deletes the order. */
	static class DeleteOrderListener implements AdapterView.OnItemClickListener {
		/**
		 * The activity whose dialog and order this listener acts on.
		 */
		final LinlishopOrderDetail activity;

		DeleteOrderListener(LinlishopOrderDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The shared dialog is dismissed before the request; each request gets fresh params,
			// to which requestOrderAction adds the ids.
			activity.dialog.dismiss();
			activity.requestOrderAction(new RequestParams(), "NewMall/DeleteOrder");
		}
	}

	/** "确认" cancels the order. */
	static class CancelOrderListener implements AdapterView.OnItemClickListener {
		/**
		 * The activity whose dialog and order this listener acts on.
		 */
		final LinlishopOrderDetail activity;

		CancelOrderListener(LinlishopOrderDetail activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same order of steps as the delete listener, with the cancel action.
			activity.dialog.dismiss();
			activity.requestOrderAction(new RequestParams(), "NewMall/CancelOrder");
		}
	}

	/**
	 * A deleted or cancelled order: the order lists learn it by broadcast; a deleted one closes the
	 * screen, a cancelled one shows again in its new state.
	 */
	static class OrderActionCallback extends AnswerCallBack {
		/**
		 * The activity that is notified and then closed or refreshed.
		 */
		final LinlishopOrderDetail activity;
		/**
		 * The API path that was called, kept to tell a delete from a cancel.
		 */
		final String action;

		OrderActionCallback(LinlishopOrderDetail activity, String action) {
			super(activity, false);
			this.activity = activity;
			this.action = action;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			Result result = Result.parse(json);
			// The server's message is shown whether the action worked or not.
			AppContext.showToast(result.msg);
			if (!result.isOK()) {
				return;
			}
			// Any action not ending in "DeleteOrder" is treated as a cancel.
			boolean delete = action.endsWith("DeleteOrder");
			Intent intent = new Intent("com.llb.app.SHOPORDERLIST_CHANGE");
			intent.putExtra("order_id", activity.orderId);
			intent.putExtra("type", delete ? "delete" : "cancel");
			activity.sendBroadcast(intent);
			if (delete) {
				activity.finish();
			} else {
				// Refetching redraws the views and buttons for the cancelled status.
				activity.requestOrderDetail();
			}
		}
	}
}
