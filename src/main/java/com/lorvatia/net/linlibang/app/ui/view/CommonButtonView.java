/*
 * Provides a reusable bottom action area holding four alternative bars from the common_btn_view
 * layout: three buttons in a row, a caller view beside one button, two buttons, and a price row
 * with pay and add-to-cart buttons. Construction inflates the layout and looks up every child
 * once; after that, config(type) hides all four bars and shows the requested one. Methods such as
 * configDifferentBtn or configAllBtn call config first and then fill texts, listeners and
 * backgrounds. Many of them skip a null text or listener, or a 0 resource. Because the same child
 * views are reused, settings from earlier calls persist unless a later call overwrites them.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.model.AppInitData;

/**
 * <p>
 * 公用button的view
 * <p/>
 * 说明：1、全部按钮2、view+按钮3、two 4、intergal ＋buy
 */
public class CommonButtonView extends FrameLayout {

	/* 左 中 右 */
	public LinearLayout allBtnLayout;
	/**
	 * Buttons of the three-button bar; configAllBtn shows all three, configDoubleBtn hides one,
	 * and configSigleBtn keeps only one.
	 */
	public Button btnOne;
	/**
	 * Divider views: lineOne is switched on with the first-and-second or first-and-third pairs,
	 * lineTwo with the second-and-third pair, and configAllBtn shows both.
	 */
	public TextView lineOne;
	public Button btnTwo;
	public TextView lineTwo;
	public Button btnThree;

	/* 显示一个view ,一个按钮 */
	public LinearLayout viewBtnLayout;
	/**
	 * Container inside the view-plus-button bar that receives caller views in configViewBtn.
	 */
	public LinearLayout viewBtnContainer;
	public Button viewBtn;

	/* 左 右 */
	public LinearLayout twoBtnLayout;
	public Button btnSmall;
	public Button btnBig;

	/* 积分 ＋购买 */
	public LinearLayout payLayout;
	public TextView priceText;
	public Button priceBtn;
	public TextView priceTxt;
	public Button addCartBtn;
	/**
	 * Shown when configAddCartBtn gets no listener and hidden when it gets one.
	 */
	public View addCartView;
	/**
	 * Tapping this tip hides it; setRefundTipTextByModule fills it and shows it again.
	 */
	public TextView refundTipText;
	/* 显示全部按钮 */
	public static final int VIEW_ALL_BTN = 0;

	/* 显示一个view和一个按钮 */
	public static final int VIEW_VIEW_BTN = 1;

	/* 显示两个按钮 */
	public static final int VIEW_TWO_BTN = 2;

	/* 显示积分抵扣或者购买行 */
	public static final int VIEW_PAY = 3;

	public View contentView;
	public Context context;

	public CommonButtonView(Context context) {
		super(context);
		// Each constructor calls setupView directly rather than chaining, so a new constructor
		// needs the same call.
		setupView(context);
	}

	public CommonButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public CommonButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView(context);
	}

	private void setupView(Context context) {
		this.context = context;
		contentView = View.inflate(context, R.layout.common_btn_view, null);
		removeAllViews();
		addView(contentView);
		// Must run after addView, because findViewById on this frame searches only attached
		// children; before that, every lookup would return null.
		initViews();
	}

	private void initViews() {
		// 全部按钮
		allBtnLayout = (LinearLayout) findViewById(R.id.ll_all_btn);
		btnOne = (Button) findViewById(R.id.btn_one);
		lineOne = (TextView) findViewById(R.id.tv_line_1);
		btnTwo = (Button) findViewById(R.id.btn_two);
		lineTwo = (TextView) findViewById(R.id.tv_line_2);
		btnThree = (Button) findViewById(R.id.btn_three);

		// 显示一个view ,一个按钮
		viewBtnLayout = (LinearLayout) findViewById(R.id.ll_view_btn);
		viewBtnContainer = (LinearLayout) findViewById(R.id.ll_view_btn_ll);
		viewBtn = (Button) findViewById(R.id.ll_view_btn_btn);

		// 左 右
		twoBtnLayout = (LinearLayout) findViewById(R.id.ll_two_btn);
		btnSmall = (Button) findViewById(R.id.btn_small);
		btnBig = (Button) findViewById(R.id.btn_big);

		// 积分 ＋购买
		payLayout = (LinearLayout) findViewById(R.id.ll_pay);
		priceText = (TextView) findViewById(R.id.tv_price);
		priceBtn = (Button) findViewById(R.id.btn_price);

		priceTxt = (TextView) findViewById(R.id.tv_price_txt);
		addCartBtn = (Button) findViewById(R.id.btn_add_cart);
		addCartView = findViewById(R.id.view_add_cart);
		refundTipText = (TextView) findViewById(R.id.tv_refund_tip);
		refundTipText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A visible tip becomes GONE; a GONE view takes no taps, so in practice this only
				// hides the tip.
				v.setVisibility(v.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * 
	 * @Title: config
	 * @Description: 配置按钮类型
	 * @param @param type
	 * @return void
	 * @throws
	 */
	public void config(int type) {
		// Hiding all four first leaves exactly one bar visible for the four known types; any other
		// type leaves all four hidden.
		allBtnLayout.setVisibility(View.GONE);
		viewBtnLayout.setVisibility(View.GONE);
		twoBtnLayout.setVisibility(View.GONE);
		payLayout.setVisibility(View.GONE);

		switch (type) {
		case VIEW_ALL_BTN:
			allBtnLayout.setVisibility(View.VISIBLE);
			break;
		case VIEW_VIEW_BTN:
			viewBtnLayout.setVisibility(View.VISIBLE);
			break;
		case VIEW_TWO_BTN:
			twoBtnLayout.setVisibility(View.VISIBLE);
			break;
		case VIEW_PAY:
			payLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	// ///////////////////////////////////////////VIEW_TWO_BTN/////////////////////////////////////////////

	/**
	 * 
	 * @Title: configDifferentBtn
	 * @Description: 通过resourse的id来配置两边按钮的背景色
	 * @param @param smallStr
	 * @param @param bigStr
	 * @param @param smallListener
	 * @param @param bigListener
	 * @param @param smallResourse 0 代表使用默认背景
	 * @param @param bigResouTse 0 代表使用默认背景
	 * @return void
	 * @throws
	 */
	public void configDifferentBtn(String smallStr, String bigStr,
			OnClickListener smallListener, OnClickListener bigListener,
			int smallResourse, int bigResouTse) {
		// Null texts and listeners keep whatever an earlier call set, and a resource of 0 keeps
		// the current background.
		config(VIEW_TWO_BTN);
		if (smallStr != null) {
			btnSmall.setText(smallStr);
		}
		if (bigStr != null) {
			btnBig.setText(bigStr);
		}

		if (smallListener != null) {
			btnSmall.setOnClickListener(smallListener);
		}

		if (bigListener != null) {
			btnBig.setOnClickListener(bigListener);
		}

		if (smallResourse != 0) {
			btnSmall.setBackgroundResource(smallResourse);
		}

		if (bigResouTse != 0) {
			btnBig.setBackgroundResource(bigResouTse);
		}
	}

	/**
	 * 
	 * @Title: configDifferentBtn
	 * @Description: 配置底部按钮不同颜色显示
	 * @param @param smallStr
	 * @param @param bigStr
	 * @param @param smallListener
	 * @param @param bigListener
	 * @return void
	 * @throws
	 */
	public void configDifferentBtn(String smallStr, String bigStr,
			OnClickListener smallListener, OnClickListener bigListener) {
		configDifferentBtn(smallStr, bigStr, smallListener, bigListener, 0, 0);
	}

	// /////////////////////////////////////////VIEW_VIEW_BTN///////////////////////////////////////////////

	/**
	 * 
	 * @Title: configViewBtn
	 * @Description: 配置view+按钮
	 * @param @param txtView 要添加的view
	 * @param @param btnStr
	 * @param @param btnListener
	 * @return void
	 * @throws
	 */
	public void configViewBtn(View txtView, String btnStr,
			OnClickListener btnListener) {
		config(VIEW_VIEW_BTN);
		if (txtView != null) {
			// The container is not cleared, so each call appends another child next to any view
			// added before, and a View that still has a parent cannot be passed again.
			viewBtnContainer.addView(txtView);
		}
		if (btnStr != null) {
			viewBtn.setText(btnStr);
		}
		if (btnListener != null) {
			viewBtn.setOnClickListener(btnListener);
		}
	}

	/**
	 * 
	 * @Title: configTextViewAndBtn
	 * @Description: 在一个规定的模板内配置一个TextView和一个按钮 当显示样式一致时可以用这个方法
	 * @param @param tvStr
	 * @param @param textColor
	 * @param @param textSize
	 * @param @param btnStr
	 * @param @param clickListener
	 * @return void
	 * @throws
	 */
	public void configTextViewAndBtn(String tvStr, int textColor,
			float textSize, String btnStr, OnClickListener clickListener) {
		// A TextView is created and added even for a null tvStr, leaving an empty view beside the
		// button. Color and size are applied only with text, and textSize is read as pixels, e.g.
		// 28f means 28 px, not 28 sp.
		TextView tv = new TextView(context);

		if (tvStr != null) {
			tv.setText(tvStr);
			tv.setTextColor(textColor);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		configViewBtn(tv, btnStr, clickListener);
	}

	/**
	 * 
	 * @Title: configPriceView
	 * @Description: 配置价格的样式 原价划线
	 * @param @param price 现在的价格
	 * @param @param oriPrice 原来的价格
	 * @param @param btnStr
	 * @param @param listener
	 * @return void
	 * @throws
	 */
	public void configPriceView(String price, String oriPrice, String btnStr,
			OnClickListener listener) {
		// A fresh price layout is inflated on every call and then appended through configViewBtn.
		View view = View.inflate(context, R.layout.button_price_view, null);
		TextView txtPrice = (TextView) view.findViewById(R.id.txt_price);
		TextView txtOriPrice = (TextView) view
				.findViewById(R.id.txt_original_price);
		if (price != null) {
			txtPrice.setText(price);
		}

		if (oriPrice != null) {
			txtOriPrice.setText(oriPrice);
			// 设置文字中间划线
			TextPaint paint = txtOriPrice.getPaint();
			// setFlags replaces the paint's whole flag set with this constant rather than adding
			// to the existing flags.
			paint.setFlags(Constant.TEXTVIEW_STIKE);
		}
		configViewBtn(view, btnStr, listener);
	}

	public Button getLlViewBtnBtn() {
		return viewBtn;
	}

	/**
	 * The background changes only together with a non-null text; this method does not call config,
	 * so it changes the button without showing its bar.
	 */
	public void setLlViewBtnBtn(String str, int resourse, OnClickListener lis) {
		if (str != null) {
			viewBtn.setText(str);
			viewBtn.setBackgroundResource(resourse);
		}
		if (lis != null) {
			viewBtn.setOnClickListener(lis);
		}
	}

	// ///////////////////////////////////////////VIEW_PAY/////////////////////////////////////////////

	public void configPayView(String integTv, OnClickListener payListener) {
		// Sets the price text and listener, then configPayListener calls config again and
		// reassigns the same listener; the end state is the pay bar shown with that listener.
		config(VIEW_PAY);

		if (integTv != null) {
			priceText.setText(integTv);
		}

		if (payListener != null) {
			priceBtn.setOnClickListener(payListener);
		}
		configPayListener(payListener);
	}

	public void setPriceTv(String str) {
		if (str != null) {
			priceText.setText(str);
		}
	}

	public void setPriceBtnStr(String str) {
		if (str != null) {
			priceBtn.setText(str);
		}
	}

	/**
	 * The enabled state follows the listener: null disables the button but leaves any listener set
	 * earlier attached, and a non-null listener enables it.
	 */
	public void setPriceBtn(String str, int resourse, OnClickListener lis) {
		if (str != null) {
			priceBtn.setText(str);
			priceBtn.setBackgroundResource(resourse);
		}
		if (lis != null) {
			priceBtn.setEnabled(true);
			priceBtn.setOnClickListener(lis);
		} else {
			priceBtn.setEnabled(false);
		}
	}

	public void setPriceTvTxt(String str) {
		if (str != null) {
			priceTxt.setText(str);
		}
	}

	public void configPayListener(OnClickListener payListener) {
		config(VIEW_PAY);
		if (payListener != null) {
			priceBtn.setOnClickListener(payListener);
		}
	}

	public void configPayListener(String price, OnClickListener payListener) {
		config(VIEW_PAY);
		if (payListener != null) {
			// Text and listener change only when a listener is given; a null price with a listener
			// clears the button text.
			priceBtn.setText(price);
			priceBtn.setOnClickListener(payListener);
		}
	}

	public String getPrice() {
		// Reads the price text view, which configPayView, setPriceTv and configPrice write, not
		// the pay button label.
		return priceText.getText().toString();
	}

	public void configPrice(String num) {
		if (num != null) {
			priceText.setText(num);
		}
	}

	public void configAddCartBtn(String message, int resource,
			OnClickListener listener) {
		config(VIEW_PAY);
		addCartBtn.setVisibility(View.VISIBLE);
		addCartBtn.setText(message);
		// 设置资源文件
		addCartBtn.setBackgroundResource(resource);
		// 设置大小
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources()
				.getDimensionPixelOffset(R.dimen.px204dp), LinearLayout.LayoutParams.MATCH_PARENT);
		// One LayoutParams instance, px204dp wide and full height, is shared by the add-cart and
		// pay buttons, so both get the same width.
		addCartBtn.setLayoutParams(params);
		priceBtn.setLayoutParams(params);

		if (listener != null) {
			// With a listener, the overlay view is hidden and the button enabled; without one, the
			// overlay shows and the button is disabled, though a listener set by an earlier call
			// stays attached.
			addCartView.setVisibility(View.GONE);
			addCartBtn.setEnabled(true);
			addCartBtn.setOnClickListener(listener);
		} else {
			addCartView.setVisibility(View.VISIBLE);
			addCartBtn.setEnabled(false);
		}

	}

	public void configAllBtn(String message1, String message2, String message3,
			OnClickListener listener1, OnClickListener listener2,
			OnClickListener listener3) {
		// config runs before the null check, so the bar is shown even when a button is missing.
		config(VIEW_ALL_BTN);
		if (btnOne == null || btnTwo == null || btnThree == null) {
			return;
		}

		// All three buttons and both dividers are made visible, undoing what configDoubleBtn or
		// configSigleBtn hid earlier.
		btnOne.setVisibility(View.VISIBLE);
		btnTwo.setVisibility(View.VISIBLE);
		btnThree.setVisibility(View.VISIBLE);

		lineOne.setVisibility(View.VISIBLE);
		lineTwo.setVisibility(View.VISIBLE);

		if (message1 != null) {
			btnOne.setText(message1);
		}

		if (message2 != null) {
			btnTwo.setText(message2);
		}

		if (message3 != null) {
			btnThree.setText(message3);
		}

		if (listener1 != null) {
			btnOne.setOnClickListener(listener1);
		}

		if (listener2 != null) {
			btnTwo.setOnClickListener(listener2);
		}

		if (listener3 != null) {
			btnThree.setOnClickListener(listener3);
		}

	}

	/**
	 * 
	 * @Title: configDoubleBtn
	 * @Description: 公用类 实现隐藏某个按钮即显示其余两个按钮
	 * @param @param removeType
	 * @param @param message1
	 * @param @param message2
	 * @param @param listener1
	 * @param @param listener2 void
	 * @throws
	 */
	public void configDoubleBtn(int removeType, String message1, String message2,
			OnClickListener listener1, OnClickListener listener2) {
		config(VIEW_ALL_BTN);
		// removeType names the hidden button: 1 hides the third and fills the first two, 2 hides
		// the second and fills the first and third, and 3 hides the first and fills the second and
		// third. message1 and listener1 go to the first button of the pair. Any other value only
		// shows the bar. Dividers are only switched on here, never off.
		switch (removeType) {
		case 1:
			lineOne.setVisibility(View.VISIBLE);
			btnThree.setVisibility(View.GONE);
			showDoubleBtn(btnOne, btnTwo, message1, message2, listener1,
					listener2);
			break;
		case 2:
			lineOne.setVisibility(View.VISIBLE);
			btnTwo.setVisibility(View.GONE);
			showDoubleBtn(btnOne, btnThree, message1, message2, listener1,
					listener2);
			break;
		case 3:
			lineTwo.setVisibility(View.VISIBLE);
			btnOne.setVisibility(View.GONE);
			showDoubleBtn(btnTwo, btnThree, message1, message2, listener1,
					listener2);
			break;
		}
	}

	/**
	 * @Title: configSigleBtn
	 * @Description: 只显示一个按钮
	 * @param @param removeType 显示按钮的位数
	 * @param @param btnDesc 按钮的描述文字
	 * @param @param listener 按钮的点击事件
	 * @return void
	 * @throws
	 */
	public void configSigleBtn(int removeType, String btnDesc,
			OnClickListener listener) {
		config(VIEW_ALL_BTN);
		// Here removeType is the 1-based position of the button to keep, not one to remove;
		// dividers are left as they are.
		switch (removeType) {
		// 显示第一个
		case 1:
			showSingleBtn(btnOne, btnDesc, listener);
			break;

		// 显示中间一个
		case 2:
			showSingleBtn(btnTwo, btnDesc, listener);
			break;

		// 显示第三个
		case 3:
			showSingleBtn(btnThree, btnDesc, listener);
			break;

		default:
			break;
		}
	}

	private void showSingleBtn(Button btn, String message,
			OnClickListener listener) {
		if (btn == null) {
			return;
		}
		// Comparison is by identity against the three fields, so the two buttons other than btn
		// are hidden whatever their earlier state.
		if (btn != btnOne) {
			btnOne.setVisibility(View.GONE);
		}

		if (btn != btnTwo) {
			btnTwo.setVisibility(View.GONE);
		}

		if (btn != btnThree) {
			btnThree.setVisibility(View.GONE);
		}

		btn.setVisibility(View.VISIBLE);

		if (message != null) {
			btn.setText(message);
		}

		if (listener != null) {
			btn.setOnClickListener(listener);
		}

	}

	private void showDoubleBtn(Button btnA, Button btnB, String message_1,
			String message_2, OnClickListener listener_1,
			OnClickListener listener_2) {
		// Both buttons of the pair are made visible; the third button's visibility is set by the
		// caller.
		if (btnA == null || btnB == null) {
			return;
		}
		btnA.setVisibility(View.VISIBLE);
		btnB.setVisibility(View.VISIBLE);
		if (message_1 != null) {
			btnA.setText(message_1);
		}

		if (message_2 != null) {
			btnB.setText(message_2);
		}

		if (listener_1 != null) {
			btnA.setOnClickListener(listener_1);
		}

		if (listener_2 != null) {
			btnB.setOnClickListener(listener_2);
		}

	}

	public void setBtnToGray(Button btn) {
		if (btn == null) {
			return;
		}
		// Replaces the background and text color; the two helpers below follow the same pattern
		// with different resources.
		btn.setBackgroundResource(R.color.c_c2c2c2);
		btn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
	}

	public void setBtnToWhite(Button btn) {
		if (btn == null) {
			return;
		}
		btn.setBackgroundResource(R.drawable.sel_rect_f8f8f8_ebebeb);
		btn.setTextColor(ContextCompat.getColor(getContext(), R.color.c_7a7a7a));
	}

	public void setBtnToOrange(Button btn) {
		if (btn == null) {
			return;
		}
		btn.setBackgroundResource(R.drawable.sel_rect_ff6600_ff7101);
		btn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
	}

	public Button getBtnTwo() {
		return btnTwo;
	}

	/**
	 * Description: 根据模块顯示退還積分提示文本
	 *
	 * @param module
	 * @return void
	 * @throws
	 */
	public void setRefundTipTextByModule(String module){
		// Reads the app-wide init data stored under "appInitData"; if that data, its tip map or
		// the module key is missing, the default cancel-tip string is used. The map value is cast
		// to String, and the tip is shown in every case.
		AppInitData appInitData = (AppInitData) AppContext.context().getProperty("appInitData");
		if (appInitData != null&& appInitData.getBangdouCouponReturnTips() != null && appInitData.getBangdouCouponReturnTips().containsKey(module)) {
			String tips = (String) appInitData.getBangdouCouponReturnTips().get(module);
			refundTipText.setText(tips);
		}else {
			refundTipText.setText(R.string.default_order_cancel_tip);
		}
		refundTipText.setVisibility(View.VISIBLE);
	}
}
