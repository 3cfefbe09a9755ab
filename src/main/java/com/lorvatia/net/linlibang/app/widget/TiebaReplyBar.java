/*
 * Shows a fully dimmed dialog at the bottom of the screen, holding a text input capped at 250
 * characters and a send control. Each constructor runs init, which sizes the window, inflates
 * tieba_reply_bar and injects the annotated views and the click handler into this dialog. Pressing
 * send either takes the user to LoginActivity when AppContext reports no login, or passes the send
 * control to the OnSendClickListener. The caller reads the typed text through getInput.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.ui.user.LoginActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TiebaReplyBar extends Dialog {
	@ViewInject(R.id.add_comment)
	private TextView addComment;
	private View contentView;
	private Context context;
	@ViewInject(R.id.input)
	private EditText input;
	
	private AppContext AppContext2;

	public OnSendClickListener getOnSendClickListener() {
		return onSendClickListener;
	}

	public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
		this.onSendClickListener = onSendClickListener;
	}

	private OnSendClickListener onSendClickListener;

	public EditText getInput() {
		return input;
	}

	public void setInput(EditText input) {
		this.input = input;
	}

	public TiebaReplyBar(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}

	public TiebaReplyBar(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public TiebaReplyBar(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// ADJUST_RESIZE lets the window shrink for the soft keyboard, so the input stays visible
		// above it.
		window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private void init(Context context) {
		this.context = context;
		AppContext2 = (AppContext) context.getApplicationContext();
		Window win = getWindow();
		
		WindowManager.LayoutParams params = win.getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		// A dimAmount of 1.0 is the strongest dim Android allows behind a window.
		params.dimAmount = 1.0f;
		win.setAttributes(params);
		this.setCanceledOnTouchOutside(true);
		this.contentView = View.inflate(context, R.layout.tieba_reply_bar, null);
		this.setContentView(contentView);
		ViewUtils.inject(this, contentView);
		// This must run after inject, because input is null until then.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
		  
	}

	/**
	 * context must be an Activity for the login jump, and request code 1 is the code that Activity
	 * receives back in onActivityResult. The listener gets the injected addComment view, not the
	 * view passed in.
	 */
	@OnClick(R.id.add_comment)
	public void addComment(View view) {
		if (!AppContext2.isLogin()) {
			UIHelper.jumpToForResult((Activity)context, LoginActivity.class, 1);
		} else {
			if (onSendClickListener != null) {
				onSendClickListener.onSendClick(addComment);
			}
		}	
	}

	/**
	 * Implemented by the caller to act on a send once the user is logged in.
	 */
	public interface OnSendClickListener {
		public void onSendClick(View v);
	}
}
