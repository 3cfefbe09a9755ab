package com.lorvatia.net.linlibang.app.view;

import android.content.Context;

/** A post's row in a list of posts, shaped as in the search results. */
public class LinliquanHisTieItemView extends LinliquanFoundTieziView {
	public LinliquanHisTieItemView(Context context) {
		super(context);
	}
}
