/*
 * Asks the user to rate the app, with three choices: go to the store rating page, open the
 * feedback screen, or decline. Each choice records its own page-view event and then closes the
 * dialog. When the dialog was shown through showDialogWithProperty(true), the choice also saves a
 * per-user property. Button texts come from the application's AppCopy when one exists; otherwise
 * the layout's own texts stay.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draberex.baseblock.common.DialogUtils;
import cn.draberex.baseblock.common.IntentUtil;
import cn.draberex.baseblock.common.UIHelper;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.model.AppCopy;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFeedbackActivity;

/**
 * 评论appstore弹出对话框
 */
public class EvaluateAppstoreDialog extends Dialog implements
		View.OnClickListener {

	public Context dialogContext;
	public AppContext appContext;
	public View contentView;
	public AppCopy appCopy;

	public int gravityType = Gravity.CENTER;
	/**
	 * Set only by showDialogWithProperty and never reset here, so a later plain show() keeps the
	 * last value.
	 */
	public boolean persistFlag = false;

	// 去评价、去建议、拒绝的视图
	public LinearLayout gotoEvaluateLayout;
	public TextView evaluateHintText;
	public TextView evaluateText;
	public TextView gotoSuggestText;
	public TextView refuseText;

	public EvaluateAppstoreDialog(Context context) {
		this(context, Gravity.CENTER);
	}

	public EvaluateAppstoreDialog(Context context, int gravityType) {
		this(context, R.style.center_dialog_style, gravityType);
	}

	public EvaluateAppstoreDialog(Context context, int theme, int gravityType) {
		super(context, theme);
		this.dialogContext = context;
		// The application context must be an AppContext, or this cast throws during construction.
		this.appContext = (AppContext) context.getApplicationContext();

		setCancelable(true);
		// Taps outside the dialog do not close it, while the back key still cancels it. That path
		// runs none of the onClick branches, so no event is logged and no property is saved.
		setCanceledOnTouchOutside(false);

		initView(context);
	}

	private void initView(Context context) {
		Window window = this.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams windowLP = window.getAttributes();
		windowLP.gravity = gravityType;
		windowLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The width is fixed to the px496dp dimension rather than matching the screen, and the
		// height wraps the content.
		windowLP.width = getContext().getResources().getDimensionPixelOffset(
				R.dimen.px496dp);
		window.setAttributes(windowLP);

		contentView = View.inflate(context, R.layout.dialog_evaluate_appstore,
				null);

		gotoEvaluateLayout = (LinearLayout) contentView
				.findViewById(R.id.llayout_goto_evaluate);
		evaluateHintText = (TextView) contentView
				.findViewById(R.id.txt_evaluate_hint);
		evaluateText = (TextView) contentView.findViewById(R.id.txt_evaluate);
		gotoSuggestText = (TextView) contentView
				.findViewById(R.id.txt_goto_suggest);
		refuseText = (TextView) contentView.findViewById(R.id.txt_refuse);

		gotoEvaluateLayout.setOnClickListener(this);
		gotoSuggestText.setOnClickListener(this);
		refuseText.setOnClickListener(this);

		// 文案赋值
		if (appContext.getAppCopy() != null) {
			appCopy = appContext.getAppCopy();
			evaluateHintText.setText(appCopy.getINDEX_TEXT_GRADE_HINT());
			evaluateText.setText(appCopy.getINDEX_BUTTON_ACCEPT_GRADE());
			gotoSuggestText.setText(appCopy.getINDEX_BUTTON_REJECT_GRADE());
			refuseText.setText(appCopy.getINDEX_BUTTON_CLOSE_GRADE());
		}

		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.llayout_goto_evaluate) {
			appContext.addPageAppPV("an_InvitComment_good");
			if (persistFlag) {
				// The key is the user id with a constant suffix, so the saved choice belongs to
				// the current user only. Both the rate and the feedback choices write the same
				// NOT_SHOW key.
				appContext.setProperty(appContext.getUserId_2()
						+ "NOT_SHOW_EVALUATE_DIALOG",
						"NOT_SHOW_EVALUATE_DIALOG");
			}
			IntentUtil.evaluateAppStore(dialogContext);
			dismiss();
		} else if (v.getId() == R.id.txt_goto_suggest) {
			appContext.addPageAppPV("an_InvitComment_Suggestion");
			if (persistFlag) {
				appContext.setProperty(appContext.getUserId_2()
						+ "NOT_SHOW_EVALUATE_DIALOG",
						"NOT_SHOW_EVALUATE_DIALOG");
			}
			UIHelper.jumpTo(dialogContext, UserFeedbackActivity.class);
			dismiss();
		} else if (v.getId() == R.id.txt_refuse) {
			appContext.addPageAppPV("an_InvitComment_loved");
			if (persistFlag) {
				// Declining writes a different key, SHOW_EVALUATE_DIALOG_AGAIN, which keeps it
				// apart from the two accepting choices.
				appContext.setProperty(appContext.getUserId_2()
						+ "SHOW_EVALUATE_DIALOG_AGAIN",
						"SHOW_EVALUATE_DIALOG_AGAIN");
			}
			dismiss();
		}

	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * 显示对话框；persist 为 true 时，点击按钮后保存对应的显示属性
	 *
	 * @param persist 是否保存显示属性
	 */
	public void showDialogWithProperty(boolean persist) {
		this.persistFlag = persist;
		DialogUtils.showDialog(dialogContext, EvaluateAppstoreDialog.this);
	}
}
