/*
 * A search bar that inflates a keyword field and a search button, binds them through xUtils
 * injection, and handles the button's clicks itself. A click trims the keyword. If the keyword is
 * empty, the current hint is shown as a toast. Otherwise the registered listener is notified and
 * the soft keyboard is hidden, and the listener is expected to read the text back through
 * getKeyword.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SearchBar extends LinearLayout implements View.OnClickListener {
	public interface OnSearchListener {
		void onSearch();
	}

	private ViewHolder holder;
	/**
	 * Besides the default field hint, this text is also the toast shown when the keyword is empty.
	 */
	private String hint = "请输入关键字";
	private String buttonText = "搜索";
	private OnSearchListener onSearchListener;

	public static class ViewHolder {
		final SearchBar searchBar;

		public ViewHolder(SearchBar searchBar) {
			this.searchBar = searchBar;
		}

		@ViewInject(R.id.keyword)
		EditTextWithClear keyword;

		@ViewInject(R.id.search)
		Button search;
	}

	public SearchBar(Context context) {
		super(context);
		init(context);
	}

	public SearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Updating the hint field makes the empty-keyword toast use the new hint as well. Passing null
	 * filters leaves the field's existing input filters in place.
	 */
	public void config(String hint, String buttonText, InputFilter[] filters) {
		this.buttonText = buttonText;
		this.hint = hint;
		holder.search.setText(buttonText);
		holder.keyword.setHint(hint);
		if (filters != null) {
			holder.keyword.setFilters(filters);
		}
	}

	private void init(Context context) {
		// The layout is inflated without a parent and then added to fill this bar's width while
		// wrapping its height.
		View view = View.inflate(context, R.layout.partial_search_bar, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		holder = new ViewHolder(this);
		ViewUtils.inject(holder, view);

		holder.search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyword is trimmed, so "  abc " becomes "abc", and input made only of spaces counts
		// as empty and triggers the hint toast.
		String keyword = holder.keyword.getText().toString().trim();
		if (Func.isEmpty(keyword)) {
			AppContext.showToast(hint);
		} else {
			// Without a listener, a non-empty keyword does nothing, and the keyboard is not hidden
			// either.
			if (onSearchListener != null) {
				onSearchListener.onSearch();
				InputMethodManager imm = (InputMethodManager) getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(holder.keyword.getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		}
	}

	public OnSearchListener getOnSearchListener() {
		return onSearchListener;
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	/**
	 * This applies the same trimming as onClick, so the listener reads the same value that passed
	 * the empty check.
	 */
	public String getKeyword() {
		return holder.keyword.getText().toString().trim();
	}
}
