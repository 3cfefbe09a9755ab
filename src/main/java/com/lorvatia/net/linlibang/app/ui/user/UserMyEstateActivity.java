/*
 * Shows the current estate's name and address from ac.estate and offers a way to switch estates.
 * With no estate set, onCreate goes straight to UserEstateChangeActivity and closes itself.
 * Otherwise the switch row opens that screen for a result. A result code of 1000 refreshes both
 * texts from ac.estate and then finishes this screen too.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import android.view.View;

/**
 * @desc 我的小区
 */
public class UserMyEstateActivity extends BaseActivity
{
	// *********************************** 小区区域模块 *************************************
	private TextView estateNameText;
	/**
	 * This view is set only after the null-estate check. onActivityResult reads it, which relies
	 * on onCreate having got past that check.
	 */
	private TextView estateAddressText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_my_estate);
		
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("我的小区");
		
		
		estateNameText = (TextView) findViewById(R.id.estate_name);
		if (ac.estate == null)
		{
			Bundle mBundle =  new Bundle();
			mBundle.putBoolean("fromlogin", false);
			UIHelper.jumpToAndFinish(actvity, UserEstateChangeActivity.class, mBundle);			
			return;
		}
		// Name and address are written only when non-empty, leaving the layout's own text
		// otherwise. onActivityResult instead clears them to "" when they are empty.
		if (!Func.isEmpty(ac.estate.getName()))
		{
			Func.setText(estateNameText, ac.estate.getName());
		}
		
		estateAddressText = (TextView) findViewById(R.id.estate_address);
		if (!Func.isEmpty(ac.estate.getAddress()))
		{
			Func.setText(estateAddressText, ac.estate.getAddress());
		}
		
		// 切换小区
		findViewById(R.id.change_estate_areal_me).setOnClickListener(new EstateChangeClickListener(this));
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is checked, not the request code. The texts are read from
		// ac.estate, not from data.
		if (resultCode == 1000)
		{
			
			// 配置小区名称
			if (!Func.isEmpty(ac.estate.getName()))
			{
				estateNameText.setText(ac.estate.getName());
			}
			else
			{
				estateNameText.setText("");
			}
			
			// 配置小区地址
			if (!Func.isEmpty(ac.estate.getAddress()))
			{
				estateAddressText.setText(ac.estate.getAddress());
			}
			else
			{
				estateAddressText.setText("");
			}
			
			finish();
		}
	}
	

	/** "切换小区": the estate list opens; a new estate chosen there comes back as result 1000. */
	static class EstateChangeClickListener implements View.OnClickListener {
		final UserMyEstateActivity a;

		EstateChangeClickListener(UserMyEstateActivity a) {
			this.a = a;
		}

		@Override
		public void onClick(View v) {
			UIHelper.jumpToForResult(a, UserEstateChangeActivity.class, 1000);
		}
	}
}
