/*
 * A TextView that applies a fixed look when built: an edit-text background if the layout set none,
 * vertical centering, 15dp padding on each side, set text and hint colors, and 17sp text.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Runs after the super constructor, so gravity, padding, colors and size given in the layout
	 * are replaced; only a layout background is kept.
	 */
	private void init(Context context){
		// default background only when none was set in the layout
		if(getBackground() == null)
			setBackgroundResource(R.drawable.edit_text_bg);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = Func.Dp2Px(getContext(), 15);
		setPadding(padding,padding,padding,padding);
		setTextColor(this.getResources().getColorStateList(R.color.c_333333));
		setHintTextColor(this.getResources().getColorStateList(R.color.c_c2c2c2));
		setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
		
	}

}
