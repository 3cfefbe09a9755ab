/*
 * A TextView that draws one line along its top edge and one along its bottom edge, then draws the
 * text over them. The three-argument constructor reads the colors and stroke width once from the
 * TvTipView styleable, and the other two constructors delegate to it. onDraw reuses one Paint for
 * both lines, changing only its color.
 */
package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

/**
 * 在文字上方和下方各绘制一条线的TextView
 */
public class TvTipView extends TextView {
	public static final int DEFAULT_STROKE_COLOR = Color.BLACK;
	public static final int DEFAULT_LINE_COLOR = Color.BLACK;
	public static final int DEFAULT_STROKE_WIDTH = 1;

	public int topColor;

	public int strokeWidth;
	public int bottomColor;
	public Paint paint;
	public TvTipView(Context context) {
		this(context,null);
	}
	public TvTipView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,0);

	}
	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(topColor);
		// The lines are drawn before super.onDraw so the text paints over them.
		canvas.drawLine(0,0,getMeasuredWidth(),0,paint);
		paint.setColor(bottomColor);
		canvas.drawLine(0,getMeasuredHeight(),getMeasuredWidth(),getHeight(),paint);
		super.onDraw(canvas);
	}
	public TvTipView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TvTipView, defStyleAttr, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch (attr)
			{
				case 0:
					// Only attributes actually set in XML are visited. An unset color therefore
					// stays 0 (transparent) and an unset width stays 0, instead of taking the
					// declared defaults.
					bottomColor = a.getColor(attr, DEFAULT_STROKE_COLOR);
					break;
				case 1:
					// The 1dp fallback is converted to pixels, for example 3px at density 3.0.
					strokeWidth = a.getDimensionPixelOffset(
							attr, (int) TypedValue.applyDimension(
									TypedValue.COMPLEX_UNIT_DIP, DEFAULT_STROKE_WIDTH,
									getResources().getDisplayMetrics()));
					break;
				case 2:
					topColor = a.getColor(attr,DEFAULT_STROKE_COLOR);
					break;
			}
		}
		a.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

	}
}
