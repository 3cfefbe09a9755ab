package com.lorvatia.net.linlibang.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input checks of the older forms.
 */
public class EditTextUtils {

	private EditTextUtils() {
	}

	/** True when the field holds nothing but blanks. */
	public static boolean isEtNull(EditText editText) {
		return Func.isEmpty(editText.getText().toString());
	}

	/** Keeps a price field to two decimals and a leading "0" before a lone ".". */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				int dot = text.indexOf('.');
				if (dot >= 0 && text.length() - dot - 1 > 2) {
					text = text.substring(0, dot + 3);
				} else if (text.startsWith(".")) {
					text = "0" + text;
				} else {
					return;
				}
				editText.setText(text);
				editText.setSelection(text.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
}
