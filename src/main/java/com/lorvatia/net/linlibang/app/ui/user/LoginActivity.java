/*
 * Entry screen with a register button and a login button, each opening its own activity. Once the
 * window gains focus, the progress bar is hidden and the login layout is shown. The back key exits
 * the whole app only when it is pressed twice within two seconds.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import com.lorvatia.net.linlibang.app.ui.activity.user.UserLoginActivity;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserRegisterActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/**
 * 
 * 登录Activity
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * The field is static, so the last press time is kept across instances of this activity in the
	 * same process. Its starting value of zero makes the first press show the hint.
	 */
	private static long lastBackPressTime = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.btnregister).setOnClickListener(this);
		findViewById(R.id.btnlogin).setOnClickListener(this);
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
			findViewById(R.id.l_login).setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnregister:
			UIHelper.jumpTo(this, UserRegisterActivity.class);
			break;
		case R.id.btnlogin:
			UIHelper.jumpTo(this, UserLoginActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}



	/**
	 * 点击两次返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, if the previous press was at t=4000 and the current press comes at
			// t=5000, the gap is 1000 ms and the app exits. At t=7000 the gap is 3000 ms, so only
			// the hint shows and the timestamp is reset.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				AppContext.showToast("再按一次退出程序....");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				AppManager.getAppManager().appExit(this);
			}
			// Returning true consumes the back key, so the default handling does not close the
			// screen on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
