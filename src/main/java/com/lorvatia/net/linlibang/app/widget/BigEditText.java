/*
 * Multi-line-style EditText preset with a red-stroked selector background, 12 dp padding on every
 * side, 15 sp text, themed text and hint colours, and text anchored to the top-left.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

public class BigEditText extends EditText {

	public BigEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public BigEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * attrs is not read here; every style value is fixed in code and overrides what the XML layout
	 * sets.
	 */
	protected void init(AttributeSet attrs) {
		setBackgroundResource(R.drawable.hupang_selector_shap_stroke_red);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = Func.Dp2Px(getContext(), 12f);
		setPadding(padding, padding, padding, padding);
		setTextColor(getResources().getColorStateList(
				R.color.bookreader_bottombar_text_color));
		setHintTextColor(getResources().getColorStateList(R.color.hint_gray));
		// 设置文字大小
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		// This later call replaces the CENTER_VERTICAL set above, so text starts at the top-left
		// corner.
		setGravity(Gravity.LEFT | Gravity.TOP);
	}

}
