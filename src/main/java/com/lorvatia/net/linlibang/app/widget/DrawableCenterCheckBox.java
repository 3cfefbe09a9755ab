/*
 * Checkbox that centres its text together with its right compound drawable. Before each draw it
 * adds up the text width, drawable padding and drawable width, sets the right padding to the
 * leftover width and shifts the canvas right by half of it. Without a right drawable it draws like
 * a plain checkbox.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class DrawableCenterCheckBox extends CheckBox {

	public DrawableCenterCheckBox(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterCheckBox(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableRight = drawables[2];
			if (drawableRight != null) {

				float maxWidth = getWidth();

				float textWidth = getPaint().measureText(getText().toString());

				float drawablePadding = this.getCompoundDrawablePadding();

				float drawableWidth = drawableRight.getIntrinsicWidth();// 获取图片实际宽度

				float totalWidth = textWidth + drawablePadding + drawableWidth;

				float backStringWidth = maxWidth - totalWidth;

				int space = (int) backStringWidth;

				// Example: width 300, text 100, padding 10 and drawable 40 give a total of 150, a
				// right padding of 150 and a shift of 75.
				setPadding(0, 0, space, 0);// 右侧内边距为剩余宽度

				canvas.translate((maxWidth - totalWidth) / 2f, 0);// 平移画布，造成居中的效果

			}
		}
		super.onDraw(canvas);
	}

}
