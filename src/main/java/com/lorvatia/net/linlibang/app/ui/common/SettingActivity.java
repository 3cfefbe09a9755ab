/*
 * A settings screen with a push switch backed by the stored is_push flag, a cache-clearing entry
 * and an about entry. onCreate sets the switch from is_push. ignoreToggle makes the first onToggle
 * call show no text, and later calls show the new state. Every onToggle call resumes or stops
 * JPush, stores is_push and starts a background task. Clearing drops ImageLoader's memory cache at
 * once and its disk cache on a worker thread, which then sends message 1 to the handler for the
 * done toast.
 */
package com.lorvatia.net.linlibang.app.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.ui.user.UserPswChangeActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.ConfirmDialog;
import com.lorvatia.net.linlibang.app.widget.tooglebutton.ToggleButton;
import com.lorvatia.net.linlibang.app.widget.tooglebutton.ToggleButton.OnToggleChanged;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import android.os.Message;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置activity
 */
@ContentView(R.layout.ac_setting)
public class SettingActivity extends BaseActivity implements ToggleButton.OnToggleChanged {

	@ViewInject(R.id.ac_setting_pushswitcher)
	ToggleButton pushToggle;
	private Dialog dialog;
	/**
	 * Stays true until the first onToggle call, which clears it whichever way the switch went, so
	 * only later calls get a message.
	 */
	private boolean ignoreToggle = true;
	private boolean pendingPush = false;
	Handler handler = new SettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("设置");
		pushToggle.setOnToggleChanged(this);
		// The switch itself is hidden, and the ac_setting_pushset row flips it through pushset.
		pushToggle.setVisibility(View.INVISIBLE);
		
		if (ac.getBoolean1("is_push"))
			pushToggle.toggleOn();
		else
			pushToggle.toggleOff();
	}

	@OnClick(R.id.ac_setting_pushset)
	public void pushset(View button) {
		pushToggle.toggle();
	}

	@OnClick(R.id.ac_setting_about)
	public void about(View button) {
		UIHelper.jumpTo(this, UserPswChangeActivity.class);
	}

	@OnClick(R.id.ac_setting_clear)
	public void clear(View button) {
		new ConfirmDialog(this, R.style.Dialog)
		.config("提示", "确认清除所有缓存?",new ClearCacheConfirmListener(this))
		.show();
	}

	@Override
	public void onToggle(boolean on) {
		// the first toggle comes from onCreate and shows no message
		String json = "";
		if (on) {
			if(ignoreToggle){
				ignoreToggle = false;
			}else{
				json = "推送设置已经开启";
			}
			// The push service is switched first and then is_push is stored, so the next onCreate
			// sets the switch to match.
			JPushInterface.resumePush(getApplicationContext());
			ac.setBoolean("is_push", true);
			new Thread(new PushEnabledTask(this)).start();
		} else {
			if(ignoreToggle){
				ignoreToggle = false;
			}else{
				json = "推送设置已经关闭";
			}
			JPushInterface.stopPush(getApplicationContext());
			ac.setBoolean("is_push", false);
			new Thread(new PushDisabledTask(this)).start();
		}
		AppContext.showToast(json);
	}
	
	 @Override
	 protected void onResume() {
		 super.onResume();
		 if(dialog != null)
			 dialog.dismiss();
	 }

	 @Override
	 public void onPause() {
		 super.onPause();
	 }
		    

	/** Tells on the screen what the background work did: 1 the cache was cleared. */
	static class SettingHandler extends Handler {
		final SettingActivity activity;

		SettingHandler(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				AppContext.showToast("缓存清除完毕");
			}
		}
	}

	/** "确认清除所有缓存?" confirmed: the images kept in memory and on disk are dropped. */
	static class ClearCacheConfirmListener implements View.OnClickListener {
		final SettingActivity activity;

		ClearCacheConfirmListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			ImageLoader.getInstance().clearMemoryCache();
			// Clearing the disk cache deletes files, so it runs on a worker thread; the handler
			// was made with the activity on the main thread, so its message brings the done toast
			// back there.
			new Thread(() -> {
				ImageLoader.getInstance().clearDiskCache();
				activity.handler.sendEmptyMessage(1);
			}).start();
		}
	}

	/** Push turned on: the push service is resumed (resumePush above); nothing more is left to do off the UI thread. */
	static class PushEnabledTask implements Runnable {
		PushEnabledTask(SettingActivity activity) {
		}

		@Override
		public void run() {
		}
	}

	/**
	 * Started on its own thread by onToggle when push is turned off, as PushEnabledTask is when
	 * push is turned on.
	 */
	static class PushDisabledTask implements Runnable {
		PushDisabledTask(SettingActivity activity) {
		}

		@Override
		public void run() {
		}
	}
}
