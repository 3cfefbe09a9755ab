/*
 * Shows one finished phone top-up. The order number and paid amount arrive in the launch bundle,
 * and the order number is posted to the server. DetailCallBack fills the fields once the answer is
 * OK. The content stays invisible until then, and a network failure shows the no-network layout
 * instead; the top bar's Done button closes the screen.
 */
package com.lorvatia.net.linlibang.app.ui.phonecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.PhoneChargeOrderDetail;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 手机充值详情
 * 
 */
public class PhoneChargeDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView orderSnTv; // 订单号
	private TextView mobileTv; // 手机号码
	private TextView priceTv; // 售价
	private TextView beanTv; // 邦豆
	private TextView payPriceTv; // 实际支付
	private TextView timeTv; // 支付时间

	private String orderSn;
	private String payPrice; // 支付价格
	private SimpleDateFormat dateFormat; // 日期格式化
	LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values default to an empty string when missing, so the request is still sent with
		// an empty order number.
		if (mBundle != null) {
			orderSn = mBundle.getString("order_sn", "");
			payPrice = mBundle.getString("pay_price", "");
		}
		setContentView(R.layout.phone_charge_detail_layout);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		// Kept hidden so empty fields never show; DetailCallBack reveals the content only after a
		// successful fill.
		contentLayout.setVisibility(View.INVISIBLE);
		ll_no_network = (LinearLayout) findViewById(R.id.layout_network);
		initViews();
		topbar.config("手机充值", true);
		topbar.showSumbitTv("完成");
		topbar.configSumbitTVBackground(getResources().getDrawable(
				R.drawable.back_record_bg));
		topbar.configSumbitTVTextColor(getResources()
				.getColor(R.color.green_bg));
		topbar.configSumbitTvClickListener(this);

		// Pattern for year.month.day hour:minute, used only for the time line in fillDetail.
		dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		getDetail();
	}

	/**
	 * 初始化UI
	 */
	private void initViews() {
		topbar = (TopBarView) findViewById(R.id.topbar);
		orderSnTv = (TextView) findViewById(R.id.tv_order_sn);
		mobileTv = (TextView) findViewById(R.id.tv_mobile);
		priceTv = (TextView) findViewById(R.id.tv_price_paid);
		beanTv = (TextView) findViewById(R.id.tv_bang_dou);
		payPriceTv = (TextView) findViewById(R.id.tv_pay_price);
		timeTv = (TextView) findViewById(R.id.tv_pay_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.topbar_sumbit_tv: // 完成
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取详情
	 */
	public void getDetail() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("order_sn", orderSn);
		ac.httpUtils.send(
				POST,
				Func.getApiUrl("MobileRecharge/mobileOrderInfo", params),
				params, new DetailCallBack(this));
	}

	/**
	 * 填充详情
	 * 
	 * @param orderDetail
	 */
	final void fillDetail(PhoneChargeOrderDetail orderDetail) {
		orderSnTv.setText(orderDetail.getData().getOrder_sn()); // 订单号
		// The bean value from the server is shown with the currency sign and unit, the same format
		// as the price.
		beanTv.setText("¥ " + orderDetail.getData().getBangdou() + "元"); // 邦豆
		mobileTv.setText(orderDetail.getData().getMobile()); // 手机号
		priceTv.setText("¥ " + orderDetail.getData().getPrice() + "元"); // 售价

		// The amount paid comes from the launch bundle, not from the server's answer.
		payPriceTv.setText("¥ " + payPrice + "元"); // 支付金额
		// The time shown is the device's current time when the answer arrives, not a time read
		// from the order.
		timeTv.setText(dateFormat.format(new Date(Long.parseLong(String
				.valueOf(System.currentTimeMillis()))))); // 支付时间
	}

	/** Shows the order the server answers; with no answer the no-network view shows. */
	static class DetailCallBack extends AnswerCallBack {
		final PhoneChargeDetailActivity activity;

		DetailCallBack(PhoneChargeDetailActivity activity) {
			super(activity, false);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			PhoneChargeOrderDetail detail = PhoneChargeOrderDetail.parse(json);
			if (detail.isOK()) {
				activity.fillDetail(detail);
				// The content is revealed only after fillDetail succeeds. A rejected answer shows
				// the server's message and leaves the content hidden.
				activity.contentLayout.setVisibility(View.VISIBLE);
			} else {
				AppContext.showToast(detail.msg);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// Only the no-network layout is shown; the content stays invisible.
			activity.ll_no_network.setVisibility(View.VISIBLE);
		}
	}
}
