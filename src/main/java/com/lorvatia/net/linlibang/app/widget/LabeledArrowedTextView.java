/*
 * Adds a right-hand arrow drawable to a LabeledTextView, keeping any right drawable that was
 * already set, so the default arrow is only a fallback.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lorvatia.net.linlibang.app.R;

/**
 * 唯一有所区别的是。该控件可以增加一个具体样式的右边箭头。如果没有指定，则使用默认的
 */
public class LabeledArrowedTextView extends LabeledTextView {

	public LabeledArrowedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public LabeledArrowedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.widget_arrowed_right_dark);

		// setCompoundDrawables draws only within bounds a drawable already has, so the arrow is
		// given its minimum size here.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());

		// Index 2 is the right slot. A right drawable already set from XML or by the superclass
		// replaces the default arrow.
		if (getCompoundDrawables()[2] != null)
			rightDrawable = getCompoundDrawables()[2];

		// 0 = left, 1 = top, 3 = bottom
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], rightDrawable,
				getCompoundDrawables()[3]);
	}
}
