/*
 * A centred dialog that fills the screen and shows a title, a message and an OK button, built from
 * a layout whose views xUtils injects into a ViewHolder. Every constructor runs init, which
 * inflates the layout and binds the holder, so config, setOkStr and setView can use the holder at
 * any time after construction. Tapping OK calls the stored click listener, if one is set, and then
 * dismisses the dialog. The listener can be set either with setOnClickListener or with config.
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
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SampleConfirmDialog extends Dialog {

	private Context context;
	private AppContext appContext;
	private View contentView;
	private ViewHolder holder;
	/**
	 * This field is package-private so that the nested ViewHolder can read it when OK is tapped.
	 */
	View.OnClickListener onClickListener;
	private String okText;

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public static class ViewHolder {
		final SampleConfirmDialog dialog;

		public ViewHolder(SampleConfirmDialog dialog) {
			this.dialog = dialog;
		}

		@ViewInject(R.id.title)
		TextView title;

		@ViewInject(R.id.message)
		TextView message;

		@ViewInject(R.id.ok)
		TextView ok;

		@ViewInject(R.id.container)
		LinearLayout container;

		/**
		 * ViewUtils.inject wires this handler to the OK view. The listener receives the injected
		 * ok view, and the dialog is dismissed whether or not a listener is set.
		 */
		@OnClick(R.id.ok)
		public void ok(View v) {

			if (dialog.onClickListener != null) {
				dialog.onClickListener.onClick(ok);
			}
			dialog.dismiss();
		}
	}

	public SampleConfirmDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public SampleConfirmDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	/**
	 * okText is assigned before init runs, because init applies it to the button. The other
	 * constructors leave it unset, and init sets the button text only when Func.isEmpty reports
	 * okText as non-empty.
	 */
	public SampleConfirmDialog(Context context, int theme, String okStr) {
		super(context, theme);
		this.okText = okStr;
		init(context);
	}

	public SampleConfirmDialog(Context context) {
		this(context, R.style.Theme_Transparent_NoCancel);
	}

	private void init(Context context) {
		this.context = context;
		// The cast requires the application context to be an AppContext; any other class throws a
		// ClassCastException.
		this.appContext = (AppContext) context.getApplicationContext();
		Window localWindow = getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow
				.getAttributes();
		localLayoutParams.gravity = Gravity.CENTER;
		localLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		localWindow.setAttributes(localLayoutParams);
		setCanceledOnTouchOutside(true);
		contentView = View.inflate(context, R.layout.dialog_sample_confirm,
				null);
		setContentView(contentView);

		// The holder's view fields stay null until inject binds them from contentView.
		holder = new ViewHolder(this);
		ViewUtils.inject(holder, contentView);

		if (!Func.isEmpty(okText)) {
			holder.ok.setText(okText);
		}

	}

	/**
	 * This replaces any listener set earlier and returns the dialog, so calls can be chained, for
	 * example config(title, message, listener).show().
	 */
	public Dialog config(String title, String message,
			View.OnClickListener onClickListener) {

		holder.title.setText(title);
		holder.message.setText(message);
		this.onClickListener = onClickListener;

		return this;
	}

	public void setOkStr(String okStr) {
		holder.ok.setText(okStr);
	}

	/**
	 * Afterwards the container holds exactly the given view.
	 */
	public void setView(View view) {
		holder.container.removeAllViews();
		holder.container.addView(view);
	}

}
