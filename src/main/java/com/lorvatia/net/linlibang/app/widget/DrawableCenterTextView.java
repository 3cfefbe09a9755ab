/*
 * TextView that centres its text together with its right compound drawable. When a right drawable
 * is set, onDraw replaces the padding with a right padding equal to the unused width and moves the
 * canvas by half that width before the normal draw.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 让右侧Drawable的图标和文字在TextView中居中
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// CompoundDrawable[0],1,2,3 依次是左上右下
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// 取数组中下标为2位置（右侧）的Drawable
			Drawable drawableRight = drawables[2];
			if (drawableRight != null) {

				float maxWidth = getWidth();// TextView的全长

				float textWidth = getPaint()
						.measureText(getText().toString());// 文本测量的长度

				float drawablePadding = this.getCompoundDrawablePadding();// 文字和图标之间的距离

				float drawableWidth = drawableRight.getIntrinsicWidth();// 获取图片实际宽度

				float totalWidth = textWidth + drawablePadding + drawableWidth;// 文字+图标+文字和图标之间的距离的全长

				float backStringWidth = maxWidth - totalWidth;// 剩余的宽度

				int space = (int) backStringWidth;// 右侧内边距

				// Left, top and bottom padding become zero, which overwrites any padding from the
				// layout. Example: width 200, text 80, padding 8 and drawable 32 give a total of
				// 120, a right padding of 80 and a shift of 40, so the 120-wide block spans 40 to
				// 160.
				setPadding(0, 0, space, 0);

				canvas.translate((maxWidth - totalWidth) / 2f, 0);// 平移画布，造成居中的效果

			}
		}
		super.onDraw(canvas);
	}

}
