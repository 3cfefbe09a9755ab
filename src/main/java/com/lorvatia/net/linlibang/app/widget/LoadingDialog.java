/*
 * A loading dialog built from a layout and style chosen by the caller, with a message TextView
 * that showMessage fills in before showing the dialog.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;

public class LoadingDialog extends Dialog {

	private static int default_width = 160;
	private static int default_height = 120;

	private Context mContext;
	private TextView message;

	public LoadingDialog(Context context, int layout, int style) {
		// Passes the static defaults 160 and 120 as width and height.
		this(context, default_width, default_height, layout, style);
		mContext = context;
	}

	public LoadingDialog(Context context, int width, int height, int layout,
			int style) {
		super(context, style);
		// set content
		mContext = context;
		setContentView(layout);
		// set window params
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		params.gravity = Gravity.CENTER;
		// -1 is MATCH_PARENT, so the window fills the screen both ways, and dimAmount 0 leaves
		// whatever is behind it undimmed.
		params.height = -1;
		params.width = -1;
		params.dimAmount = 0.0f;
		window.setBackgroundDrawableResource(R.drawable.loading_dialog_bg);
		window.setAttributes(params);

		// set message
		message = (TextView) findViewById(R.id.message);
		// The back key cancels the dialog, but touches outside it do not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
	public void setMessage(String text) {
		// message comes from R.id.message in the given layout; if that layout lacks the id,
		// message is null and this throws NullPointerException.
		message.setText(text);
	}

	public void showMessage(String msg) {
		if (mContext != null) {
			setMessage(msg);
			this.show();
		}
	}
}
