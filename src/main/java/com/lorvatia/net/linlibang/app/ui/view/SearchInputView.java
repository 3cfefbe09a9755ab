package com.lorvatia.net.linlibang.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

/**
 * A search box for a top bar: a search icon, the text field (or, before any input, a hint text
 * that opens the search when tapped) and a search button on the right.
 */
public class SearchInputView extends LinearLayout {

    private final ImageView searchIcon;
    private final EditText editText;
    private final TextView hintText, searchButton;

    public SearchInputView(Context context) {
        this(context, LayoutParams.MATCH_PARENT, (int) (32 * context.getResources().getDisplayMetrics().density));
    }

    public SearchInputView(Context context, int width, int height) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(width, height));
        setBackgroundColor(0xFFF2F2F2);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        searchIcon = new ImageView(context);
        searchIcon.setId(R.id.top_iv_search);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        addView(searchIcon, new LayoutParams(height, height));
        editText = new EditText(context);
        editText.setId(R.id.top_et_search);
        editText.setSingleLine();
        editText.setBackground(null);
        editText.setTextSize(14);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER_VERTICAL);
        hintText.setTextColor(0xFF999999);
        hintText.setVisibility(GONE);
        addView(hintText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        searchButton = new TextView(context);
        searchButton.setId(R.id.top_tv_right);
        searchButton.setText("\u641c\u7d22");
        searchButton.setGravity(Gravity.CENTER);
        searchButton.setPadding(pad, 0, pad, 0);
        addView(searchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** The whole box as a button: it shows the hint text instead of the field. */
    public void setRootViewClickListener(OnClickListener l) {
        editText.setVisibility(GONE);
        hintText.setVisibility(VISIBLE);
        searchButton.setVisibility(GONE);
        hintText.setOnClickListener(l);
        setOnClickListener(l);
    }

    public void setTextViewValue(String text) {
        hintText.setText(text);
    }

    public void setEditTextValue(String text) {
        editText.setText(text);
        if (!TextUtils.isEmpty(text))
            editText.setSelection(text.length());
    }

    public void setEditHitTextValue(String hint) {
        editText.setHint(hint);
    }

    public String getEditTextValue() {
        return editText.getText().toString().trim();
    }

    public EditText getTop_et_search() {
        return editText;
    }

    public void setEditTextSearchListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    /** The search icon. */
    public void setLeftSearchListener(OnClickListener l) {
        searchIcon.setOnClickListener(l);
    }

    /** The search button on the right. */
    public void setContentSearchListener(OnClickListener l) {
        searchButton.setOnClickListener(l);
    }
}
