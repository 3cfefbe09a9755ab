package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

/**
 * A top bar made of a back button, the search field and a search button.
 */
public class SearchTopBarView extends LinearLayout {

    private final LinearLayout back, search;
    private final EditText editText;

    public SearchTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        back = new LinearLayout(context);
        back.setId(R.id.ll_page_back);
        back.setGravity(Gravity.CENTER);
        ImageView arrow = new ImageView(context);
        arrow.setImageResource(R.mipmap.return_btn1);
        back.addView(arrow);
        addView(back, new LayoutParams(height, height));
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint("\u641c\u7d22");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        search = new LinearLayout(context);
        search.setId(R.id.ll_search_icon);
        search.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText("\u641c\u7d22");
        search.addView(text);
        addView(search, new LayoutParams(height, height));
    }

    public void setLeftSearchListener(OnClickListener l) {
        back.setOnClickListener(l);
    }

    public void setRightSearchListener(OnClickListener l) {
        search.setOnClickListener(l);
    }

    public void setEditTextSearchListener(TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    public String getSearchEditTextValue() {
        return editText.getText().toString().trim();
    }

    public void setSearchEditTextValue(String value) {
        editText.setText(value);
        if (value != null)
            editText.setSelection(value.length());
    }
}
