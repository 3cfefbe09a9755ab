/*
 * Shows the product introduction page. The layout comes from @ContentView, and onCreate only sets
 * the top bar title after the base setup has run.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * @desc 产品简介
 */
@ContentView(R.layout.user_introduction)
public class UserIntroductionActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		topbar.config("产品简介");
	}
}
