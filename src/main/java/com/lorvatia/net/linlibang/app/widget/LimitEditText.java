/*
 * An EditText that caps its text at maxNumber characters. The limit defaults to 11 or comes from
 * the first attribute of the LimitEditText styleable. When input grows past the limit, the user
 * sees a toast, the text is cut back, and the cursor goes to its end. Gaining focus also puts the
 * cursor at the end.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.lorvatia.net.linlibang.app.AppContext;

/**
 * 
 * 可以限制输入长度的编辑框控件
 * 
 */
public class LimitEditText extends EditText {

	@SuppressLint("Recycle")
	public LimitEditText(Context context) {
		super(context, null);
		// Built without attributes, this view keeps the default limit of 11.
		init();
	}

	/**
	 * The field initializer runs before the constructor bodies, so the attribute-reading
	 * constructors overwrite this value.
	 */
	int maxNumber = 11;

	@SuppressLint("Recycle")
	public LimitEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Reads index 0 of R.styleable.LimitEditText and falls back to 11 when the attribute is
		// absent.
		maxNumber = context.obtainStyledAttributes(attrs, com.lorvatia.net.linlibang.app.R.styleable.LimitEditText).getInteger(0, 11);
		init();
	}

	@SuppressLint("Recycle")
	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxNumber = context.obtainStyledAttributes(attrs, com.lorvatia.net.linlibang.app.R.styleable.LimitEditText).getInteger(0, 11);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);

		// 限制字数的初始化代码
		this.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, with a limit of 11, pasting 14 characters keeps the first 11 and
				// places the cursor at 11. The setText call fires this watcher again, but the
				// length then equals maxNumber, so it does not repeat.
				if (s.length() > maxNumber) {
					AppContext.showToast("最多可输入" + maxNumber + "个字或字符");
					setText(s.toString().substring(0, maxNumber));
					requestFocus();
					setSelection(maxNumber);
				}
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		if (focused)
			setSelection(getText().toString().length());
	}
}
