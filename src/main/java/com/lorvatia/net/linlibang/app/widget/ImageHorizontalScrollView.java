/*
 * A HorizontalScrollView subclass whose two constructors pass straight to the parent; it declares
 * int fields for down, move and up coordinates but adds no behavior.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ImageHorizontalScrollView extends HorizontalScrollView {
	private int downX;
	private int downY;
	private int moveX;
	private int moveY;
	private int upX;
	private int upY;

	public ImageHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageHorizontalScrollView(Context context) {
		super(context);
	}

	
}
