/*
 * Shows a full-screen popup from the view_invite layout with a transparent background, announcing
 * an invite reward. The constructor inflates the layout and wires its listeners. config then
 * parses a JSON push payload with Gson into JPUSHMessage and copies grade_text and grade_coupons
 * into the title and content views, so it must run after construction and before the popup is
 * shown. Tapping the root or pressing back dismisses the window. The OK button opens
 * CouponMyCardActivity and then dismisses.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.draberex.baseblock.common.DeviceUtility;
import cn.draberex.baseblock.common.UIHelper;

import com.google.gson.Gson;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.JPUSHMessage;
import com.lorvatia.net.linlibang.app.ui.activity.coupon.CouponMyCardActivity;

/***
 * 名称：InvitePopupWindow
 */
public class InvitePopupWindow extends PopupWindow {
	public Context context;

	/** 視圖 */
	public View rootView;

	/** 標題 */
	public TextView titleView;

	/** 内容 */
	public TextView contentView;

	/** 確認 */
	public Button okButton;

	public InvitePopupWindow(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 佈置數據
	 */
	public PopupWindow config(String stringJsondata) {

		JPUSHMessage jpushMessage = new Gson().fromJson(stringJsondata, JPUSHMessage.class);
		/** 只顯示 等級等 */
		titleView.setText(jpushMessage.grade_text);
		/** 只顯示 邀請 1張 優惠券 等.. */
		contentView.setText(jpushMessage.grade_coupons);

		// Returning this lets a show call be chained straight after config.
		return this;
	}

	/**
	 * 初始化佈局
	 */
	private void init(final Context context) {
		this.context = context;

		rootView = View.inflate(context, R.layout.view_invite, null);

		findViews();

		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The window and the root must both be focusable, and the root focusable in touch mode,
		// for the root to receive the key events the back-key listener below relies on.
		setFocusable(true);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
					dismiss();
				}
				// Returning false leaves the back key unconsumed, so other handlers still receive
				// it.
				return false;
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIHelper.jumpTo(context, CouponMyCardActivity.class);
				dismiss();
			}
		});

		setContentView(rootView);
		// Entries 0 and 1 of DeviceUtility's screen size set the window's width and height, so the
		// root spans the display and catches taps around the content.
		setWidth(DeviceUtility.getScreenSize(context)[0]);
		setHeight(DeviceUtility.getScreenSize(context)[1]);
		// Colour 0 is fully transparent, so only the layout's own drawing is visible.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * 查找所有控件
	 */
	private void findViews() {
		titleView = (TextView) rootView.findViewById(R.id.txt_title);
		contentView = (TextView) rootView.findViewById(R.id.txt_content);
		okButton = (Button) rootView.findViewById(R.id.btn_ok);
	}
}
