package com.lorvatia.net.linlibang.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;

/**
 * Base of the forum list adapters: the context, the application and a loading dialog for the
 * requests that rows send; subclasses give the row layout, the count and the views.
 */
public abstract class LinliBaseAdapter extends BaseAdapter {

	public Context context;
	protected AppContext ac;
	private LoadingDialog dlg;

	public LinliBaseAdapter(Context context) {
		this.context = context;
		this.ac = (AppContext) context.getApplicationContext();
	}

	public abstract int getLayoutId();

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void showLoadingDlg(String message) {
		if (dlg == null) {
			dlg = new LoadingDialog(context, R.layout.loading_dlg, R.style.CustomTheme_LoadingDialog);
		}
		if (!dlg.isShowing()) {
			dlg.showMessage(message);
		}
	}

	public void hideLoadingDlg() {
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}
}
