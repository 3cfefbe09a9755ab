/*
 * Lets the user pick family-member or renter verification, or skip it. onCreate loads the static
 * needConfirmIdentify from the stored Constant.needConfirmIentify setting. When the flag is true,
 * the skip text stays visible, skipping opens the main screen and Back needs a double press to
 * exit the app. EstateFamilyConfirmActivity reads the same flag. onDestroy writes false back to
 * the setting.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;

/**
 * 物业身份验证选择页面
 */
public class EstateIdentifyConfirmActivity extends BaseActivity {

	private LinearLayout layoutFamily;
	private LinearLayout layoutRenter;
	private TextView tvConfirm;
	public static boolean needConfirmIdentify = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estateidentifyconfirm);
		needConfirmIdentify = ac.getBoolean(Constant.needConfirmIentify);
		findViews();
		setupViews();
	}

	private void setupViews() {
		if (!needConfirmIdentify) {
			tvConfirm.setVisibility(View.GONE);
			topbar.config("身份验证", true);
		} else {
			topbar.config("身份验证", false);
		}
		layoutFamily.setOnClickListener(this);
		layoutRenter.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
	}

	private void findViews() {
		topbar = (TopBarView) findViewById(R.id.topbar);
		layoutFamily = (LinearLayout) findViewById(R.id.family_confirm);
		layoutRenter = (LinearLayout) findViewById(R.id.renter_confirm);
		tvConfirm = (TextView) findViewById(R.id.renter_no_status);
	}

	@Override
	public void onClick(View clickV) {
		switch (clickV.getId()) {
		case R.id.family_confirm:
			// 业主家人
			UIHelper.jumpTo(this, EstateFamilyConfirmActivity.class);
			break;
		case R.id.renter_confirm:
			// 租客
			UIHelper.jumpTo(this, EstateRenterConfirmActivity.class);
			break;
		case R.id.renter_no_status: {
			// 暂不认证
			if (!needConfirmIdentify) {
				finish();
			} else {
				UIHelper.jumpToAndFinish(actvity, AppMainActivity.class);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Only the stored setting is cleared; the static field keeps its value until the next
		// onCreate reloads it.
		ac.setBoolean(Constant.needConfirmIentify, false);
		super.onDestroy();
	}
	
	/**
	 * Static, so the time of the last Back press survives across instances of this screen.
	 */
	private static long lastBackPressTime = 0;
	/**
	 * 方法描述：监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (needConfirmIdentify) {
				// Example: a first press at 10000 ms is more than 2000 ms after the starting 0, so
				// it only toasts and stores 10000; a press at 11500 is 1500 ms later and exits,
				// while one at 12500 would toast again.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					AppContext.showToast("再按一次退出程序....");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
					AppManager.getAppManager().appExit(this);
				}

			} else {
				EstateIdentifyConfirmActivity.this.finish();
			}
			// Back key-down is consumed in both branches, so the base class never handles it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
