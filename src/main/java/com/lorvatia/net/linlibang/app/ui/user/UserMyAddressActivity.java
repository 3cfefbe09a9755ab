/*
 * Shows the user's property screen with a top bar titled 我的物业. Its 反馈 action opens the feedback
 * screen through MyAddressTopBarCallBack.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lorvatia.net.linlibang.app.ui.activity.user.UserFeedbackActivity;
import com.lorvatia.net.linlibang.app.utils.UIHelper;

/**
 * @Description: 我的地址
 */
@ContentView(R.layout.user_my_address)
public class UserMyAddressActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initTopBar();		
	}
	
	private void initTopBar()
	{
		// The top bar receives the title, the action label, a flag and the listener that runs when
		// the action is tapped.
		topbar.config("我的物业", "反馈", true, new MyAddressTopBarCallBack(this));
	}
	
	@OnClick(R.id.add)
	public void add(View v)
	{
	}

	/** "反馈" on the top bar opens the feedback screen. */
	static class MyAddressTopBarCallBack implements View.OnClickListener {
		/**
		 * The listener keeps the activity only so the jump can start from it; it holds no other
		 * state.
		 */
		final UserMyAddressActivity activity;

		MyAddressTopBarCallBack(UserMyAddressActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			UIHelper.jumpTo(activity, UserFeedbackActivity.class);
		}
	}
}
