/*
 * Placeholder shown over a content area. Its layout holds a ViewFlipper: child 1 shows a message,
 * and hide switches back to child 0. showError and showMsg switch to the message and set its text
 * and the visibility of its image. config makes the placeholder clickable, so a tap hides it and
 * then runs a listener from the caller. The holder is filled once in init, and the other methods
 * read the injected views through it.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 空数据和数据错误的提示
 */
public class EmptyView extends LinearLayout {

	private ViewHolder holder;

	public ViewHolder getHolder() {
		return holder;
	}

	public void setHolder(ViewHolder holder) {
		this.holder = holder;
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EmptyView(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		// 提示布局
		View v = View.inflate(context, R.layout.widget_empty_view, null);
		addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		holder = new ViewHolder();
		ViewUtils.inject(holder, v);
	}

	/**
	 * 显示错误提示
	 */
	public void showError(String errorMessage) {
		if (holder != null) {
			holder.vf.setDisplayedChild(1);

			holder.name.setText(errorMessage);

			if (holder.name.getVisibility() == View.VISIBLE) {

			}
			// The image and view_two_hundred follow the text view's visibility: they are shown
			// when the text is visible and made INVISIBLE, still taking space, otherwise.
			if (holder.name.getVisibility() == View.VISIBLE) {
				holder.iv.setVisibility(View.VISIBLE);
				holder.view_two_hundred.setVisibility(View.VISIBLE);
			} else {
				holder.iv.setVisibility(View.INVISIBLE);
				holder.view_two_hundred.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * 显示提示信息，信息为空时隐藏图片
	 */
	public void showMsg(String errorMessage) {
		if (holder != null) {
			holder.vf.setDisplayedChild(1);

			holder.name.setText(errorMessage);

			// Unlike showError, this bases the image on whether the message is empty. It leaves
			// view_two_hundred alone and changes nothing when the text view is not visible.
			if (holder.name.getVisibility() == View.VISIBLE
					&& Func.isEmpty(errorMessage)) {
				holder.iv.setVisibility(View.INVISIBLE);
			} else if (holder.name.getVisibility() == View.VISIBLE
					&& !Func.isEmpty(errorMessage)) {
				holder.iv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 隐藏提示
	 */
	public void hide() {
		holder.vf.setDisplayedChild(0);
	}

	/**
	 * 设置点击事件
	 */
	public void config(final View.OnClickListener listener) {
		if (holder == null) {
			return;
		}
		holder.emptyView.measure(MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
		holder.emptyView.getMeasuredWidth();
		holder.emptyView.getMeasuredHeight();
		holder.emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The placeholder hides before the listener runs, so the listener can show it
				// again with a new message.
				hide();
				listener.onClick(v);
			}
		});
	}

	public class ViewHolder {
		@ViewInject(R.id.vf)
		public ViewFlipper vf;
		@ViewInject(R.id.emptyView)
		public View emptyView;
		@ViewInject(R.id.view_two_hundred)
		public View view_two_hundred;
		@ViewInject(R.id.iv)
		public ImageView iv;
		@ViewInject(R.id.name)
		public TextView name;
	}
}
