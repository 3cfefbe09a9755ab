/*
 * A LinearLayout subclass that adds no behaviour; its three constructors pass their arguments
 * straight to the matching LinearLayout constructors.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class TagListView extends LinearLayout {

	public TagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagListView(Context context) {
		super(context);
	}

}
