package com.lorvatia.net.linlibang.app.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;

/**
 * Common base of the older fragments: the application, the request methods and the loading dialog.
 */
public abstract class BaseFragment extends Fragment {

	public HttpMethod POST = HttpMethod.POST;
	public HttpMethod GET = HttpMethod.GET;

	protected AppContext ac;
	protected LoadingDialog dlg;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ac = (AppContext) context.getApplicationContext();
	}

	protected boolean hasCamera() {
		return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	protected boolean hasDefualtCameraApp(String action) {
		return !getActivity().getPackageManager()
				.queryIntentActivities(new Intent(action), PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void showLoadingDlg(String message) {
		if (getActivity() == null) {
			return;
		}
		if (dlg == null) {
			dlg = new LoadingDialog(getActivity(), R.layout.loading_dlg, R.style.CustomTheme_LoadingDialog);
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
