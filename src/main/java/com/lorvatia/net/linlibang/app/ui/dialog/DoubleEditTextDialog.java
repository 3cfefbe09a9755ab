/*
 * Shows a bottom-anchored dialog with two text inputs, a contact name and a phone number, and
 * hands both to a confirm listener once they pass validation. The constructor loads the in/out
 * animations, inflates the layout and wires the close icon and OK button to onClick. Showing the
 * dialog plays the in animation from onStart. Every close path (close icon, back key, outside tap,
 * successful confirm) goes through dismissWithAnimation. It hides the keyboard, plays the out
 * animation, and only closes the window when that animation ends, via super.cancel or
 * super.dismiss.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.draberex.baseblock.BaseApplication;
import cn.draberex.baseblock.common.AppManager;
import cn.draberex.baseblock.common.Check;
import cn.draberex.baseblock.common.InputWindowUtils;
import cn.draberex.baseblock.view.dialog.BaseDismissDialog;
import cn.draberex.baseblock.view.dialog.OptAnimationLoader;

import com.lorvatia.net.linlibang.app.R;

public class DoubleEditTextDialog extends BaseDismissDialog implements
		View.OnClickListener {
	public Context dialogContext;
	public View mDialogView;
	public AnimationSet mModalInAnim;
	public AnimationSet mModalOutAnim;
	public OnEditTextDialogClickListener mTitleRightClickListener;
	public OnEditTextDialogClickListener mConfirmClickListener;
	/**
	 * Read by initViews for the window gravity, so the constructor must assign it before initViews
	 * runs.
	 */
	public int gravityType = Gravity.BOTTOM;

	public ImageView top_iv_icon;
	public TextView top_tv_title;
	public ImageView top_iv_clear;

	public TextView content_tv_message1;
	public EditText content_et_input1;

	public TextView content_tv_message2;
	public EditText content_et_input2;

	// 底部操作按钮
	public Button bottom_btn_ok;

	// 关闭动画结束后是否走 cancel 而不是 dismiss
	public boolean mCloseFromCancel;

	/**
	 * Receives the dialog itself plus the entered strings; the confirm path passes exactly two,
	 * name first and phone second.
	 */
	public interface OnEditTextDialogClickListener {
		void onClick(DoubleEditTextDialog dialog, String... content);
	}

	public DoubleEditTextDialog(Context context) {
		this(context, Gravity.BOTTOM);
	}

	public DoubleEditTextDialog(Context context, int gravityType) {
		this(context, R.style.alert_dialog, gravityType);
	}

	/**
	 * initAnimations runs before initViews; the out-animation listener reads mDialogView only when
	 * it fires, so it is non-null by then.
	 */
	public DoubleEditTextDialog(Context context, int theme, int gravityType) {
		super(context, theme);
		this.dialogContext = context;
		this.gravityType = gravityType;

		setCancelable(true);
		setCanceledOnTouchOutside(true);
		initAnimations();
		initViews(context);
	}

	/**
	 * Attaches the listener to the first input only; the second input keeps its default touch
	 * handling.
	 */
	public void setEdtOnTouch(View.OnTouchListener onTouch) {
		content_et_input1.setOnTouchListener(onTouch);
	}

	private void initViews(Context context) {
		Window window = this.getWindow();
		int paddEdge = this.getContext().getResources()
				.getDimensionPixelOffset(R.dimen.px40dp);
		// Insets the dialog content by px40dp on the left and right, while the window itself stays
		// full width.
		window.getDecorView().setPadding(paddEdge, 0, paddEdge, 0);
		WindowManager.LayoutParams windowLP = window.getAttributes();
		windowLP.gravity = gravityType;
		windowLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowLP.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(windowLP);

		mDialogView = View.inflate(context, R.layout.dialog_double_edit, null);

		top_iv_icon = (ImageView) mDialogView.findViewById(R.id.top_iv_icon);
		top_tv_title = (TextView) mDialogView.findViewById(R.id.top_tv_title);
		top_iv_clear = (ImageView) mDialogView.findViewById(R.id.top_iv_clear);

		content_tv_message1 = (TextView) mDialogView
				.findViewById(R.id.content_tv_message1);
		content_et_input1 = (EditText) mDialogView
				.findViewById(R.id.content_et_input1);

		content_tv_message2 = (TextView) mDialogView
				.findViewById(R.id.content_tv_message2);
		content_et_input2 = (EditText) mDialogView
				.findViewById(R.id.content_et_input2);

		bottom_btn_ok = (Button) mDialogView.findViewById(R.id.bottom_btn_ok);

		top_iv_clear.setOnClickListener(this);
		bottom_btn_ok.setOnClickListener(this);

		setContentView(mDialogView);
	}

	private void initAnimations() {
		mModalInAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
				getContext(), R.anim.modal_in);
		mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(
				getContext(), R.anim.modal_out);
		mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The close is posted so that it runs after this animation callback has returned.
				mDialogView.post(new Runnable() {
					@Override
					public void run() {
						// Calling the superclass methods directly matters for cancel: the
						// overridden cancel here would start the out animation again instead of
						// closing.
						if (mCloseFromCancel) {
							DoubleEditTextDialog.super.cancel();
						} else {
							DoubleEditTextDialog.super.dismiss();
						}
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	@Override
	public void onStart() {
		mDialogView.startAnimation(mModalInAnim);
	}

	/**
	 * 取消时带动画关闭
	 */
	@Override
	public void cancel() {
		dismissWithAnimation(true);
	}

	public void dismissWithAnimation() {
		dismissWithAnimation(false);
	}

	private void dismissWithAnimation(boolean fromCancel) {
		// Works as a guard against overlapping closes. While endAnimmation is false, a second call
		// returns at once, so a double tap starts the out animation only once.
		if (!endAnimmation) {
			return;
		}
		endAnimmation = false;
		InputWindowUtils.hideInputWindow(
				AppManager.currentActivity(), content_et_input1);
		content_et_input1.clearFocus();
		// Stored rather than passed, because the animation listener reads it later to choose
		// between cancel and dismiss.
		mCloseFromCancel = fromCancel;
		mDialogView.startAnimation(mModalOutAnim);
	}

	public DoubleEditTextDialog setConfirmClickListener(
			OnEditTextDialogClickListener listener) {
		this.mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_iv_clear:
			cancel();
			break;

		case R.id.bottom_btn_ok:
			// With no confirm listener set, the OK button does nothing at all and the dialog stays
			// open.
			if (mConfirmClickListener != null) {
				String contactPerson = content_et_input1.getText().toString();
				String contactPhone = content_et_input2.getText().toString();
				
				// Checks run in a fixed order and stop at the first failure, each showing its own
				// toast. For example, an empty name with a bad phone reports only the empty name,
				// and the dialog stays open.
				if (Check.isEmpty(contactPerson)) {
					BaseApplication.showToast("联系人不能为空");
					return;
				}
				
				if (Check.isEmpty(contactPhone)) {
					BaseApplication.showToast("电话不能为空");
					return;
				}
				
				if (!Check.isMobileNO(contactPhone)) {
					BaseApplication.showToast("电话格式不正确");
					return;
				}
				
				mConfirmClickListener.onClick(DoubleEditTextDialog.this,
						contactPerson, contactPhone);
				
				// The dialog closes only after the listener has returned, and only when all three
				// checks have passed.
				dismissWithAnimation();
			}
			break;
		}
	}
}
