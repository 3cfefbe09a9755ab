/*
 * Builds a confirmation dialog that fills the window, centres its layout and closes when touched
 * outside it. Every constructor runs init, which inflates the layout and injects its four text
 * views into a ViewHolder. The config and configCancel methods then set the title, message and
 * button labels and store a click listener. The holder's ok and cancel handlers call the matching
 * stored listener, if one is set, passing the label view that was clicked, and then dismiss the
 * dialog.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 确认对话框
 */
public class ConfirmNewDialog extends Dialog {

	/**
	 * Listener run by the ok button. It is set by config or setOnClickListener.
	 */
	View.OnClickListener onClickListener;

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(
			android.view.View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	private View contentView;
	private ViewHolder holder;
	/**
	 * 对话框的上下文
	 */
	private Context context;
	/**
	 * 应用的全局对象
	 */
	private AppContext appContext;

	public ConfirmNewDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
		init(context);
	}

	public ConfirmNewDialog(Context context, int defStyle) {
		super(context, defStyle);
		init(context);
	}

	public ConfirmNewDialog(Context context) {
		// 对话框主题
		this(context, R.style.Dialog);
	}

	private void init(Context context) {
		this.context = context;
		// The cast requires the application object to be an AppContext; any other application
		// class throws ClassCastException here.
		appContext = (AppContext) context.getApplicationContext();

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setAttributes(lp);

		setCanceledOnTouchOutside(true);

		// 对话框布局
		contentView = View.inflate(context, R.layout.widget_confirm_new_dialog, null);
		setContentView(contentView);

		holder = new ViewHolder();
		// Injection runs inside the constructor after the content view is set, so every config
		// method can use the holder straight after construction.
		ViewUtils.inject(holder, contentView);
	}

	/**
	 * Leaves the button labels as the layout defines them and replaces only the ok listener.
	 */
	public Dialog config(String title, String message,
			View.OnClickListener onClickListener) {
		holder.title.setText(title);
		holder.message.setText(message);
		this.onClickListener = onClickListener;

		return this;
	}

	public Dialog config(String title, String message, String ok,
			String cancel, View.OnClickListener onClickListener) {
		holder.title.setText(title);
		holder.message.setText(message);
		holder.ok.setText(ok);
		holder.cancel.setText(cancel);
		this.onClickListener = onClickListener;

		return this;
	}

	/**
	 * Listener run by the cancel button. Only the configCancel methods set it, so a later config
	 * call leaves it unchanged.
	 */
	View.OnClickListener onCancelClickListener;

	public Dialog configCancel(String title, String message, String ok,
			String cancel, View.OnClickListener onClickListener) {
		holder.title.setText(title);
		holder.message.setText(message);
		holder.ok.setText(ok);
		holder.cancel.setText(cancel);
		// Unlike config, this stores the listener for the cancel button and leaves the ok listener
		// as it was.
		this.onCancelClickListener = onClickListener;

		return this;
	}

	public Dialog configCancel2(String title, String message, String ok,
			String cancel, View.OnClickListener onClickListener) {
		holder.title.setText(title);
		holder.message.setText(message);
		holder.ok.setText(ok);
		holder.cancel.setText(cancel);

		// 按钮背景
		holder.ok.setBackgroundResource(R.drawable.dialog_btn_ok_bg);
		holder.cancel.setBackgroundResource(R.drawable.btn_order_primary_bg);

		this.onCancelClickListener = onClickListener;

		return this;
	}

	public class ViewHolder {
		@ViewInject(R.id.title)
		TextView title;
		@ViewInject(R.id.cancel)
		TextView cancel;
		@ViewInject(R.id.ok)
		TextView ok;
		@ViewInject(R.id.message)
		TextView message;

		@OnClick(R.id.cancel)
		public void cancel(View v) {
			if (onCancelClickListener != null) {
				// The listener gets the injected cancel view, not the view the click framework
				// passed in.
				onCancelClickListener.onClick(cancel);
			}
			// The dialog is dismissed after the listener returns, and also when no listener is
			// set.
			ConfirmNewDialog.this.dismiss();
		}

		@OnClick(R.id.ok)
		public void ok(View v) {
			if (onClickListener != null) {
				onClickListener.onClick(ok);
			}
			ConfirmNewDialog.this.dismiss();
		}
	}
}
