/*
 * Business cooperation screen: it sets the top bar title and, on each creation, posts the
 * inherited params to the App/information API with CooperationCallback, which receives this
 * activity.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 商务合作
 */
@ContentView(R.layout.activity_user_business_cooperation)
public class UserCooperationActivity extends BaseActivity {

	/**
	 * The five text views are injected from the layout; nothing in this class writes to them.
	 */
	@ViewInject(R.id.first_text)
	TextView firstText;
	@ViewInject(R.id.second_text)
	TextView secondText;
	@ViewInject(R.id.third_text)
	TextView thirdText;
	@ViewInject(R.id.fourth_text)
	TextView fourthText;
	@ViewInject(R.id.fifth_text)
	TextView fifthText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar.config("商务合作");
		
		ac.httpUtils.send(POST, Func.getApiUrl("App/information", params), params, new CooperationCallback(this));
	}
}
