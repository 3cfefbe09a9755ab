package com.lorvatia.net.linlibang.app.view;

import android.content.Context;

/** A row of my fans or of the people I follow. */
public class LinliquanMyFansFocusView extends LinliquanFansFocusView {
	public LinliquanMyFansFocusView(Context context) {
		super(context);
	}
}
