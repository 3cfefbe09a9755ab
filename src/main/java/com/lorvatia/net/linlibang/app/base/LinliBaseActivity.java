/*
 * Gives subclassing screens a shared startup sequence, one reusable loading dialog and small
 * helpers for results and camera checks. onCreate reads the launching intent's extras, injects
 * views and looks up the application context before calling onBaseViewReady and then onLoadReady,
 * so overrides of those hooks can rely on mBundle, ac and HELPTIP_SUFFIX being set. The dialog is
 * created on first use, reused afterwards and dismissed in onDestroy.
 */
package com.lorvatia.net.linlibang.app.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.adapter.LinliBaseAdapter;
import com.lorvatia.net.linlibang.app.widget.LinlibaTopBarView;
import com.lorvatia.net.linlibang.app.widget.LoadingDialog;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

public abstract class LinliBaseActivity extends FragmentActivity implements
		View.OnClickListener, ListFragment.NetWorkListener {
	
	public HttpMethod POST = HttpMethod.POST;
	public HttpMethod GET = HttpMethod.GET;
	/**
	 * Static, so one value is shared by every instance in the process.
	 */
	public static double lon;  // 存储定位后的经度信息
	public static double lat;
	public static String uid;	
	public static String HELPTIP_SUFFIX;//辅助提示tip的后缀,各个版本tip提示不一样
	protected Intent mIntent;
	protected Bundle mBundle;
	/**
	 * ListActivity 风格的 Adapter
	 * **/
	protected LinliBaseAdapter adapter;
	
	protected AppContext ac;

	protected LoadingDialog dlg;
	
	protected LinlibaTopBarView linliquan_topbar;
	protected TopBarView topbar;
	protected LinearLayout ll_header;
	protected LinearLayout emptyView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIntent = getIntent();
		if(mIntent!=null)
			mBundle = mIntent.getExtras();

		ViewUtils.inject(this);
		topbar = (TopBarView)findViewById(R.id.topbar_main);
		ac = (AppContext) getApplication();
		// Rebuilt on each onCreate from the version code; with version code 25 it becomes
		// "_helpetips25".
		HELPTIP_SUFFIX = "_helpetips"+ac.getVersionCode();
		onBaseViewReady();
		onLoadReady();
		
	}
	
	protected void onLoadReady() {
	}
	

	protected void onBaseViewReady() {
	}

	/**
	 * Creates the dialog on the first call and reuses it; while it is already showing the call
	 * does nothing, so a new message is ignored. The cancelable flag only controls dismissal by
	 * touching outside.
	 */
	public void showLoadingDlg(String displayContent, final boolean cancelable) {
		 if( dlg == null || !dlg.isShowing())//check if it is already show. 
		 {
			 if(dlg==null)
				 dlg = new LoadingDialog(this, R.layout.view_linli_quan_menu_072, R.style.Dialog_Alert_Loading);
			 dlg.setCanceledOnTouchOutside(cancelable);
			 dlg.setOnCancelListener(
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							dlg.dismiss();
						}
					});
			 dlg.showMessage(displayContent);
		}
	}

	public void showLoadingDlg(String displayContent) {
		showLoadingDlg(displayContent, true);
	}
	
	/**
	 * True once a dialog has been created, whether or not it is visible; it stays true after
	 * hideLoadingDlg.
	 */
	public boolean isDialogShow()
	{
		return dlg!=null;
	}
	public void hideLoadingDlg() {
		if(dlg!= null)
			dlg.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from AppManager's tracking and dismisses the dialog so it does not
		// outlive the window.
		AppManager.getAppManager().finishActivity(this);
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	/**
	 * Lets callers return a Bundle by wrapping its extras in a fresh Intent.
	 */
	public void setResult(int resultCode, Bundle params) {
		Intent i = new Intent();
		i.putExtras(params);
		setResult(resultCode, i);
	}

	protected boolean hasCamera(){
	    return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	/**
	 * True when the package manager finds at least one activity for the action that matches
	 * MATCH_DEFAULT_ONLY.
	 */
	protected boolean hasDefualtCameraApp(String action) {
	    final PackageManager packageManager = getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}
	
	/**
	 * Empty default; subclasses override this and the network callbacks below.
	 */
	@Override
	public void onClick(View v) {

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void networkIsAvailable(String message) {
		
	}

	@Override
	public void networkNotAvailable(String message) {
		
	}
	
}
