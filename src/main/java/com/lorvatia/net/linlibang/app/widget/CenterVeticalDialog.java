/*
 * Shows a centered, content-sized dialog whose layout holds two payment-option rows, and lets a
 * caller hand one click listener to both rows. Every constructor runs init, which sizes and
 * centers the window, applies the outside-touch setting, inflates the layout and looks up both
 * rows.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;

public class CenterVeticalDialog extends Dialog {
	private View contentView;
	private Context context;
	private AppContext ac;

	public CenterVeticalDialog(Context context) {
		super(context);
		// Field initializers run right after super(), so frag is already true when init reads it.
		this.init(context);
	}

	public CenterVeticalDialog(Context context, int theme) {
		super(context, theme);
		this.init(context);
	}

	public CenterVeticalDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.init(context);
	}

	// 是否点击区外关闭浮动层
	private boolean frag = true;

	public boolean isFrag() {
		return frag;
	}

	/**
	 * Keeps the stored flag and the dialog's actual outside-touch cancelling in step.
	 */
	public void setFrag(boolean frag) {
		this.frag = frag;
		this.setCanceledOnTouchOutside(frag);
	}

	private LinearLayout ll_uinion_pay, ll_zhifubao_pay;

	/**
	 * 初始化浮动层
	 * 
	 * @param context
	 *            or Activity
	 */
	private void init(Context context) {
		this.context = context;
		// Throws ClassCastException unless the application context is an AppContext.
		this.ac = (AppContext) context.getApplicationContext();
		// 设置Diaog居中
		Window window = this.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.gravity = Gravity.CENTER;
		// 高度和宽度
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;// 宽度
		// The copied attributes take effect only once written back.
		window.setAttributes(layoutParams);
		// 点击屏幕外Dialog是否消失
		this.setCanceledOnTouchOutside(frag);

		// 加载浮动窗口布局
		contentView = View.inflate(context,
				R.layout.widget_bottom_vetical_dialog, null);
		ll_zhifubao_pay = (LinearLayout) contentView.findViewById(R.id.ll_zhifubao_pay);
		ll_uinion_pay = (LinearLayout) contentView.findViewById(R.id.ll_uinion_pay);
		this.setContentView(contentView);
	}

	/**
	 * 配置事件
	 * 
	 * @param listener
	 *            支付方式点击事件
	 */
	public void configOnClickListener(android.view.View.OnClickListener listener) {
		// Both rows get the same listener, which can tell them apart by view id.
		ll_zhifubao_pay.setOnClickListener(listener);
		ll_uinion_pay.setOnClickListener(listener);
	}

}
