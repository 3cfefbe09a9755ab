package com.lorvatia.net.linlibang.app.ui.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a phone number field spaced as "138 1234 5678" while typing; setChangeInput(false) lets
 * the next text change through as it is.
 */
public class PhoneEditTextControl implements TextWatcher {

    private EditText editText;
    private boolean changeInput = true;
    private boolean formatting;

    public void setEditText(EditText editText) {
        setEditText(editText, false);
    }

    /** limitLength: at most the 11 digits (13 characters with the spaces). */
    public void setEditText(EditText editText, boolean limitLength) {
        this.editText = editText;
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        if (limitLength)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        editText.addTextChangedListener(this);
    }

    public void setChangeInput(boolean changeInput) {
        this.changeInput = changeInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting)
            return;
        if (!changeInput) {
            changeInput = true;
            return;
        }
        String digits = s.toString().replace(" ", "");
        StringBuilder spaced = new StringBuilder(digits);
        if (digits.length() > 7)
            spaced.insert(7, ' ');
        if (digits.length() > 3)
            spaced.insert(3, ' ');
        if (!spaced.toString().equals(s.toString())) {
            formatting = true;
            editText.setText(spaced);
            editText.setSelection(editText.getText().length());
            formatting = false;
        }
    }
}
