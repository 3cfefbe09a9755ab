/*
 * Makes a password field limited to 15 characters that starts masked and can toggle between masked
 * and visible text. show and hide each set the input type, move the cursor to the end of the
 * current text and keep isShown in step.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;

/**
 * 密码输入框
 */
public class PwdLabeledEditText extends LabeledEditText {

    /**
     * toggle flips this flag first, then calls show or hide, which write the same value again; any
     * outside write is overwritten on the next show or hide.
     */
    public boolean isShown = false;

    public PwdLabeledEditText(Context context, AttributeSet set, int i) {
        super(context, set, i);
        init(context);
    }

    public PwdLabeledEditText(Context context, AttributeSet set) {
        super(context, set);
        init(context);
    }

    /**
     * 初始化视图元素
     *
     * @param context
     */
    private void init(Context context) {
        InputFilter[] filters = new InputFilter[]{
                new InputFilter.LengthFilter(15)
        };
        this.setFilters(filters);
        this.hide();
    }

    public void toggle() {
        this.isShown = !this.isShown;

        if (isShown) {
            this.show();
        } else {
            this.hide();
        }
    }

    public void show() {
        this.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        // 移动光标
        Editable ea = this.getText();
        Selection.setSelection(ea, ea.length());
        this.isShown = true;
    }

    public void hide() {
        // Combining the password variation with the text class is what masks the input, unlike the
        // visible variation set in show.
        this.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_CLASS_TEXT);

        // 移动光标
        Editable ea = this.getText();
        Selection.setSelection(ea, ea.length());

        this.isShown = false;
    }
}
