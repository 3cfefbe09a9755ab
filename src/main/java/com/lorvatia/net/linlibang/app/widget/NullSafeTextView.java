/*
 * A TextView whose text setter turns null input, or text that Func.isEmpty reports as empty, into
 * an empty string before passing it on.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.utils.Func;

public class NullSafeTextView extends TextView {

	public NullSafeTextView(Context context) {
		super(context);

	}

	public NullSafeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public NullSafeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// TextView's one-argument setText forwards to this overload, so text set either way passes
		// through this check.
		super.setText( (text == null || Func.isEmpty(text.toString())) ? "" : text, type);
	}

}
