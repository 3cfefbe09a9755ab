/*
 * Runs the phone top-up screen. The user enters a number by typing or by picking a contact, picks
 * an amount of 50 or 100, and enters how many beans to spend. refreshPrice is the one place that
 * recomputes the bean limit and the price to pay; the amount buttons, the bean watcher and the
 * reset after request 1000 all call it. Submitting posts the order, and RechargeCallBack stores
 * the returned order and gives its number to the pay dialog. Pay results arrive through the
 * WeiXinPayReceiver broadcast or through onActivityResult extras, and both lead to getResult,
 * which opens the detail screen on success.
 */
package com.lorvatia.net.linlibang.app.ui.phonecharge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.AppException;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.bean.PhoneChargeOrder;
import com.lorvatia.net.linlibang.app.bean.User;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.pay.android.callback.WeiXinPayReceiver;
import com.pay.android.callback.WeiXinPayReceiver.OnWXPayReceiveListener;
import cn.draberex.baseblock.common.ArithUtil;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.LogUtils;
import com.lorvatia.net.linlibang.app.utils.PayUtils.SetResultListener;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.PayDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lorvatia.net.linlibang.app.base.AnswerCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机充值界面
 * 
 */
public class PhoneChargeActivity extends BaseActivity implements
		View.OnClickListener, OnWXPayReceiveListener, SetResultListener {
	private List<String> cities = new ArrayList<String>();
	/**
	 * Re-entry guard for BeanTextWatcher. It is true only while that watcher runs refreshPrice, so
	 * the text refreshPrice writes back is not taken as new input.
	 */
	private boolean loading = false;
	// 内容区域
	EditText mobileEdit; // 手机号
	private ImageButton contactButton; // 通讯录
	private LinearLayout contactLayout;
	EditText beanEdit; // 邦豆输入
	private TextView submitBtn; // 提交
	// 信息
	private TextView maxBeanTv; // 最多能使用的邦豆
	TextView scoreTv; // 邦豆
	TextView priceTv; // 共计几元
	private String contactName; // 联系人名称
	private String contactPhone; // 联系人手机号
	private String mobile;
	private TextView price50Tv;
	private TextView price100Tv;
	private WeiXinPayReceiver wxPayReceiver;
	/**
	 * Upper limit on beans for this order: the smaller of the user's score and five times the
	 * selected amount. It is recomputed whenever the amount changes.
	 */
	int maxBean = 0;
	/**
	 * Set by RechargeCallBack once the server accepts the top-up; getResult reads its order number
	 * for the detail screen.
	 */
	PhoneChargeOrder order;
	/**
	 * Only ever "50" or "100" in the shown code. It is parsed as an integer for the bean limit and
	 * passed as a decimal string to the price arithmetic.
	 */
	String selectedPrice = "50"; // 默认选择的充值额度(非实际支付额度)
	private String emptyText = "";
	private String beanText = "";
	private int usedBean = 0; // 设置使用的邦豆数目
	/**
	 * Copied from priceTv at the moment the order is accepted, so later edits to the bean field do
	 * not change the amount sent to the detail screen.
	 */
	String payPrice; // 充值金额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_charge_index);
		// 配置返回支付界面
		payDialog = new PayDialog(this, R.style.Dialog, this);
		payDialog.setOnRefreshListener(this);
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("手机充值");
		topbar.showSumbitTv("历史记录");
		topbar.configSumbitTVBackground(R.drawable.type_select_bg);
		// A non-empty title from the base class replaces the default heading set just above.
		if (!Func.isEmpty(title)) {
			topbar.config(title);
		} else {
			topbar.config("手机充值");
		}
		// init view
		contactButton = (ImageButton) findViewById(R.id.btn_select_contact);
		mobileEdit = (EditText) findViewById(R.id.edit_mobile);
		contactLayout = (LinearLayout) findViewById(R.id.layout_select_contact);
		beanEdit = (EditText) findViewById(R.id.edit_bang_dou);
		scoreTv = (TextView) findViewById(R.id.tv_score);
		maxBeanTv = (TextView) findViewById(R.id.tv_max_bang_dou);
		priceTv = (TextView) findViewById(R.id.tv_phone_money);
		submitBtn = (TextView) findViewById(R.id.btn_save);
		// 获取50元按钮
		price50Tv = (TextView) findViewById(R.id.tv_top_up_50);
		price50Tv.setBackgroundColor(getResources().getColor(
				R.color.selected_background));
		price50Tv.setTextColor(getResources().getColor(R.color.white_bg));
		// The tags hold each amount button's selected state. 50 starts selected to match
		// selectedPrice, and changeViewTag reads and swaps the tags.
		price50Tv.setTag(true);

		// 获取100元按钮
		price100Tv = (TextView) findViewById(R.id.tv_top_up_100);
		price100Tv.setTag(false);
		cities.add("北京");
		cities.add("上海");
		cities.add("深圳");
		cities.add("福州");

		// Falls back to an empty User so the score lookups here, in setListeners and in
		// refreshPrice have an object to read from.
		if (ac.user == null || ac.user.getData() == null) {
			ac.user = new User();
		}

		scoreTv.setText(ac.user.getData().getScore());

		setListeners();
		// 注册广播接收器
		IntentFilter wxPayIf = new IntentFilter("WEI_XI_PAY_CALLBACK");
		wxPayReceiver = new WeiXinPayReceiver();
		wxPayReceiver.setOnWXPayReceiveListener(this);
		// Registered here and unregistered in onDestroy, so pay broadcasts with this action reach
		// onWXPayReceive for as long as the screen exists.
		registerReceiver(wxPayReceiver, wxPayIf);
	}

	private void setListeners() {
		// Sets the display for the default amount of 50 before any listener runs; for example, a
		// score of 300 gives min(300, 50 × 5) = 250 beans.
		priceTv.setText("50");
		maxBean = Math.min(Integer.parseInt(ac.user.getData()
				.getScore()), Integer.parseInt(this.selectedPrice) * 5);
		maxBeanTv.setText(" 本单最多可用" + maxBean + "邦豆");
		beanEdit.addTextChangedListener(new BeanTextWatcher(this));
		contactButton.setOnClickListener(new ContactClickListener(this));
		mobileEdit.addTextChangedListener(new MobileTextWatcher(this));
		topbar.configSumbitTvClickListener(this);
		submitBtn.setOnClickListener(this);
		price50Tv.setOnClickListener(this);
		price100Tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_sumbit_tv:
			UIHelper.jumpTo(this, PhoneChargeHistoryActivity.class);
			break;
		case R.id.tv_top_up_50: // 50元按钮
			MobclickAgent.onEvent(actvity, "sjcz_50");
			this.selectedPrice = "50";
			// Passes the clicked button's current tag. If that button is already selected,
			// changeViewTag changes nothing, but refreshPrice still runs.
			changeViewTag((Boolean) price50Tv.getTag(), price50Tv, price100Tv);
			refreshPrice();
			break;
		case R.id.tv_top_up_100: // 100元按钮
			MobclickAgent.onEvent(actvity, "sjcz_100");
			this.selectedPrice = "100";
			changeViewTag((Boolean) price100Tv.getTag(), price100Tv, price50Tv);
			refreshPrice();
			break;
		case R.id.btn_save:
			MobclickAgent.onEvent(actvity, "sjcz_ljcz");
			submit();
			break;
		}
	}

	/**
	 * 刷新促销价格
	 * 
	 */
	final void refreshPrice() {
		// Changing the amount can lower the limit. With a score of 300, switching from 100 to 50
		// drops maxBean from min(300, 500) = 300 to min(300, 250) = 250.
		this.maxBean = Math.min(Integer.parseInt(ac.user.getData()
				.getScore()), Integer.parseInt(this.selectedPrice) * 5);
		maxBeanTv.setText(" 本单最多可用" + maxBean + "邦豆");

		// A typed count above the limit is cut down to it and written back. In the example above,
		// 280 becomes 250. The write fires BeanTextWatcher again, and the loading flag absorbs
		// that call.
		if (!Func.isEmpty(beanEdit.getText().toString().trim())) {
			this.usedBean = Math.min(Integer.parseInt(beanEdit.getText()
					.toString().trim()), maxBean);
			beanEdit.setText("" + usedBean);
			// setText puts the cursor back at the start, so it is moved to the end to let typing
			// continue naturally.
			beanEdit.setSelection(beanEdit.getText().toString().length());
		}

		this.beanText = beanEdit.getText().toString().trim();
		// The price is the amount minus one cent per bean. For example, 50 with 250 beans gives 50
		// − 2.5 = 47.5. With no beans entered, the full amount is shown.
		if (!Func.isEmpty(beanText)) {
			priceTv.setText(ArithUtil.sub(this.selectedPrice,
					ArithUtil.mul(this.beanText, "0.01")));
		} else {
			priceTv.setText("" + this.selectedPrice);
		}
	}

	/**
	 * 选择点击器
	 * 
	 * @param b
	 *            点击器的标识
	 * @param valueView
	 *            点击选中的选项
	 * @param selectedView
	 *            取消选中的选项
	 */
	public void changeViewTag(boolean b, TextView valueView,
			TextView selectedView) {
		// Only an unselected button switches. The other button always gets the unselected look,
		// which keeps exactly one of the pair selected.
		if (!b) {
			valueView.setTag(true);

			selectedView.setTag(false);

			valueView.setTextColor(getResources().getColor(R.color.white_bg));
			valueView.setBackgroundColor(getResources().getColor(
					R.color.selected_background));
			selectedView.setTextColor(getResources().getColor(
					R.color.filter_text_color));
			selectedView.setBackgroundColor(getResources().getColor(
					R.color.white_bg));

		}
	}

	/**
	 * 提交订单
	 */
	public void submit() {
		mobile = mobileEdit.getText().toString().trim();
		// An empty number is rejected first, then a number that does not match Constant.telReglex;
		// only a number that passes both sends a request.
		if (Func.isEmpty(mobile)) {
			AppContext.showToast("请输入手机号");
		} else if (!mobile.matches(Constant.telReglex)) {
			AppContext.showToast("请输入正确的手机号码");
		} else {
			// The bean text is sent as it stands and may be empty. Any value present has already
			// been capped to maxBean by refreshPrice.
			requestRecharge(mobileEdit.getText().toString(), selectedPrice,
					beanEdit.getText().toString());
		}
	}

	/**
	 * 手机充值请求
	 * 
	 * @param mobile
	 * @param price
	 * @param score
	 */
	private void requestRecharge(String mobile, String price, String score) {
		// The body carries the user id, number, selected amount and bean count. The answer is
		// handled by RechargeCallBack.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", ac.userId);
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("price", price);
		params.addBodyParameter("bangdou", score);
		ac.httpUtils.send(POST,
				Func.getApiUrl("MobileRecharge/mobileRecharge", params),
				params, new RechargeCallBack(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 50 is the contact pick started by ContactClickListener. It is handled only when
		// the user actually chose a contact.
		if (requestCode == 50 && resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// The picked contact URI yields one row, which supplies the display name and the id
			// used to look up phone numbers.
			cursor.moveToFirst();
			String username = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			this.contactName = username;
			String contactId = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
			// Phone rows are looked up by the contact's id, since a contact can hold several
			// numbers.
			Cursor phone = reContentResolverol
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ " = ?", new String[] { contactId }, null);
			// Each number overwrites the last one, so a contact with several numbers ends up
			// filling in the last row returned.
			while (phone.moveToNext()) {
				String usernumber = phone
						.getString(phone
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				this.contactPhone = usernumber;
				// Dashes and spaces are stripped. MobileTextWatcher strips the same way before
				// comparing, so this write does not clear the contact it just set.
				mobileEdit.setText(contactPhone.replace("-", "")
						.replace(" ", ""));
			}
		} else if (requestCode == 1000) {
			mobileEdit.setText("");
			this.selectedPrice = "50";
			// Passing false forces the 50 button to become selected even though its tag may
			// already say true.
			changeViewTag(false, price50Tv, price100Tv);
			refreshPrice();
		}
		// The pay result check runs for any request code. "success" and "fail" go to getResult
		// with "2" and "3"; other values are only shown as a toast.
		if (data != null && data.hasExtra("pay_result")) {
			String payResult = data.getExtras().getString("pay_result");
			String resultInfo;
			if (!Func.isEmpty(payResult)) {
				if (payResult.equalsIgnoreCase("success")) {
					resultInfo = "支付成功！";
					getResult("2");
				} else if (payResult.equalsIgnoreCase("fail")) {
					getResult("3");
					resultInfo = "支付失败！";
				} else if (payResult.equalsIgnoreCase("cancel")) {
					resultInfo = "用户取消了支付";
				} else {
					resultInfo = payResult;
				}
				AppContext.showToast(resultInfo);
			}
		}
	}

	/**
	 * Delayed by 500 ms so the parent has been laid out and has a real height when
	 * TouchDelegateRunnable measures it.
	 */
	public void expandViewTouchDelegate(final View view) {
		((View) view.getParent()).postDelayed(new TouchDelegateRunnable(this,
				view), 500);
	}

	/**
	 * 本地通知支付结果
	 */
	@Override
	public void getResult(String result) {
		// Every result is passed to notifyPayResult together with the current order number, but
		// only "2" leads to the detail screen.
		notifyPayResult(result, base_order_sn);
		if (Func.compareStringsOne(result, "2")) {
			AppContext.showToast("支付成功");
			// 跳转到成功界面
			Bundle bundle = new Bundle();
			// Uses the order and payPrice that RechargeCallBack stored when the server accepted
			// the top-up.
			bundle.putString("order_sn", this.order.getData().getOrder_sn());
			bundle.putString("pay_price", this.payPrice);
			LogUtils.i(this.priceTv.getText().toString() + "-----pay_price");
			UIHelper.jumpTo(this, PhoneChargeDetailActivity.class, bundle);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wxPayReceiver != null) {
			unregisterReceiver(wxPayReceiver);
		}
	}

	@Override
	public void onWXPayReceive(Context context, Intent intent) {
		if (intent != null) {
			// A missing extra defaults to 1, which falls to the default branch and is reported as
			// a failure.
			int payResultCode = intent.getIntExtra("WEI_XI_PAY_CALLBACK_KEY",
					1);
			switch (payResultCode) {
			case 0:
				AppContext.showToast("支付成功");
				getResult("2");
				break;
			case -1:
				AppContext.showToast("支付失败");
				getResult("3");
				break;
			case -2:
				AppContext.showToast("支付取消");
				break;
			default:
				AppContext.showToast("支付失败");
				break;
			}
		}
	}

	/** Keeps the bean-coin input within what the order may use and shows the price left to pay. */
	static class BeanTextWatcher implements TextWatcher {
		final PhoneChargeActivity activity;

		BeanTextWatcher(PhoneChargeActivity activity) {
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
			// refreshPrice writes the field again; that write is not a new input
			if (activity.loading) {
				return;
			}
			// The flag is set before refreshPrice runs and cleared after it, so only the nested
			// call caused by refreshPrice's own setText is skipped.
			activity.loading = true;
			activity.refreshPrice();
			activity.loading = false;
		}
	}

	/** Picks the number from the contacts; the answer comes back to onActivityResult (request 50). */
	static class ContactClickListener implements View.OnClickListener {
		final PhoneChargeActivity activity;

		ContactClickListener(PhoneChargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 50);
		}
	}

	/** A number typed by hand is no longer the contact's. */
	static class MobileTextWatcher implements TextWatcher {
		final PhoneChargeActivity activity;

		MobileTextWatcher(PhoneChargeActivity activity) {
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
			// Both sides are compared without dashes and spaces. Any edit that makes the text
			// differ from the picked number forgets the contact's name and number.
			if (activity.contactPhone != null && !s.toString().equals(activity.contactPhone.replace("-", "").replace(" ", ""))) {
				activity.contactName = null;
				activity.contactPhone = null;
			}
		}
	}

	/** The order the top-up request made is paid through the pay dialog. */
	static class RechargeCallBack extends AnswerCallBack {
		final PhoneChargeActivity activity;

		RechargeCallBack(PhoneChargeActivity activity) {
			super(activity, true);
			this.activity = activity;
		}

		@Override
		protected void onAnswer(String json) throws AppException {
			PhoneChargeOrder order = PhoneChargeOrder.parse(json);
			// When the server rejects the order, its message is shown and no order is stored.
			if (!order.isOK()) {
				AppContext.showToast(order.msg);
				return;
			}
			activity.order = order;
			activity.base_order_sn = order.getData().getOrder_sn();
			// Fixes the amount actually charged at the moment the order is accepted; getResult
			// later hands this value to the detail screen.
			activity.payPrice = activity.priceTv.getText().toString();
			activity.payDialog.setOrderSn(activity.base_order_sn);
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			// On a network failure the loading dialog is hidden and a generic retry message is
			// shown.
			activity.hideLoadingDlg();
			AppContext.showToast("网络异常，请稍后重试");
		}
	}

	/** Widens the view's touch area to its parent's bounds around it. */
	static class TouchDelegateRunnable implements Runnable {
		final PhoneChargeActivity activity;
		final View view;

		TouchDelegateRunnable(PhoneChargeActivity activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void run() {
			Rect bounds = new Rect();
			view.getHitRect(bounds);
			View parent = (View) view.getParent();
			// Only the vertical extent changes. The hit area keeps the view's own width but spans
			// the parent's full height.
			bounds.top = 0;
			bounds.bottom = parent.getHeight();
			parent.setTouchDelegate(new TouchDelegate(bounds, view));
		}
	}
}
