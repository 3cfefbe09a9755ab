/*
 * Shows an after-sales notice in the base dialog, with a title, cancel and confirm texts, and a
 * custom message view in place of the normal content. The constructor builds the view. The message
 * text is filled in only when config() is called, and config returns the dialog so the two can be
 * chained.
 */
package com.lorvatia.net.linlibang.app.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.draberex.baseblock.view.dialog.BaseDialog;

import com.lorvatia.net.linlibang.app.R;

/**
 * 售后服务弹出框
 */
public class RefundDialog extends BaseDialog {

	public TextView refundMsgView;

	public RefundDialog(Context context) {
		super(context);
		mContentOtherView.removeAllViews();
		View refundView = View.inflate(context, R.layout.dialog_refund, null);
		refundMsgView = (TextView) refundView.findViewById(R.id.tv_refund_msg);
		mContentOtherView.addView(refundView);
		int paddingSingle = (int) context.getResources().getDimension(
				R.dimen.px40dp);
		// Applies the same px40dp padding on all four sides around the inflated message view.
		mContentOtherView.setPadding(
				paddingSingle,
				paddingSingle, 
				paddingSingle, 
				paddingSingle);
		setTitleText("小邦提示");
		setCancelText("取消");
		setConfirmText("确定");
		showContentNarmolView(false);
		showContentOtherView(true);
	}
	
	public RefundDialog config(){
		// The HTML is turned into styled text. Its two font-tagged phrases, the
		// one-request-per-order limit and the three-working-day call-back, are meant to stand out
		// in the orange color, and SPANNABLE keeps those spans on the TextView.
		Spanned passwordSpanned = Html
				.fromHtml("您将要对该商品申请售后服务，"
						+ "<font size='28' color='#ff6600'>"
						+ "每张订单只能申请1次售后服务" + "</font>，"
						+ "申请成功后，工作人员"
						+ "<font size='28' color='#ff6600'>"
						+ "将在3个工作日之内电话联系你，请你保持电话畅通"
						+ "</font>，感谢您的支持。");
		refundMsgView.setText(passwordSpanned,
				TextView.BufferType.SPANNABLE);
		return this;
	}
}
