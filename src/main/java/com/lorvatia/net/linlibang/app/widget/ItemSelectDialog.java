/*
 * Shows a dialog that fills the window and lists a string array, one row per entry. Tapping a row
 * passes the click to an optional listener and then closes the dialog. The constructor inflates
 * the layout and finds the list. config must then be called to supply the items and the listener.
 * config returns the same dialog, so show() can be chained onto it.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewGroup;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.utils.Func;

public class ItemSelectDialog extends Dialog {

	private AppContext ac;
	Context context;

	private View contentView;

	private ListView listView;

	public ItemSelectDialog(Context context) {
		// Without an explicit theme, the dialog uses R.style.dialog_untran.
		this(context, R.style.dialog_untran);
	}

	public ItemSelectDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The application object must be an AppContext, or this cast throws ClassCastException.
		ac = (AppContext) context.getApplicationContext();

		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		// A touch outside the content cancels the dialog.
		setCanceledOnTouchOutside(true);

		contentView = View.inflate(context, R.layout.dialog_select_types, null);
		// The dialog_select_types layout must hold a ListView with the platform id
		// android.R.id.list, or listView is null when config runs.
		listView = (ListView) contentView.findViewById(android.R.id.list);

		setContentView(contentView);
	}

	/**
	 * Read when a row is clicked rather than captured, so each config call replaces the listener
	 * used by later clicks.
	 */
	AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Each call installs a new adapter over the given array reference and replaces the click
	 * listener. Calling it twice therefore shows only the second set of items.
	 */
	public Dialog config(final String[] items,
			AdapterView.OnItemClickListener onItemClickListener) {

		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public Object getItem(int position) {
				return items[position];
			}

			@Override
			public long getItemId(int position) {
				// The id equals the row position, so the callback's id and position arguments
				// carry the same index.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh row is built on every call and convertView is ignored. Each row is 48 dp
				// tall with 12 dp padding on both sides.
				TextView text = new TextView(context);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, Func.Dp2Px(context, 48));
				text.setLayoutParams(layoutParams);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setPadding(Func.Dp2Px(context, 12), 0,
						Func.Dp2Px(context, 12), 0);
				// A plain number passed to setTextSize is in sp.
				text.setTextSize(15);
				text.setTextColor(context.getResources().getColor(
						R.color.base_color_text_black));

				text.setText(items[position]);

				return text;
			}

		});

		this.onItemClickListener = onItemClickListener;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener set, a tap still closes the dialog.
				if (ItemSelectDialog.this.onItemClickListener != null) // 如果请求回调，就回调上去
					ItemSelectDialog.this.onItemClickListener.onItemClick(
							parent, view, position, id);
				// Dismissal comes after the callback, so the listener runs while the dialog is
				// still showing.
				dismiss();
			}
		});

		return this;
	}

}
