/*
 * Signs a user in with a mobile number and password. The views are injected from the layout named
 * in @ContentView, and xUtils @OnClick methods clear the number, open the password-reset screen
 * and log in. login validates the fields and posts them to User/Login, and LoginRequestCallBack
 * handles the reply. A RESULT_OK from any screen started here closes this one with RESULT_OK too,
 * and Back goes to LoginActivity instead of the previous screen.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.ui.common.FindPwdActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.XButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * @desc 登录
 */
@ContentView(R.layout.user_login)
public class UserLoginActivity extends BaseActivity
{
	@ViewInject(R.id.phone_edit)
	EditText phoneEdit;
	
	@ViewInject(R.id.delete_imageButton)
	ImageButton clearPhoneButton;
	
	@ViewInject(R.id.password_edit)
	EditText passwordEdit;
	
	@ViewInject(R.id.login)
	private XButton loginButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		topbar.config("登录");
		
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		
		phoneEdit.setOnFocusChangeListener(new PhoneFocusChangeListener(this));
	}
	
	@OnClick(R.id.delete_imageButton)
	public void deleteName(View v)
	{
		phoneEdit.setText("");
	}
	
	/**
	 * @desc 忘记密码
	 */
	@OnClick(R.id.user_login_forget_password)
	public void findPsw(View v)
	{
		UIHelper.jumpTo(this, FindPwdActivity.class);
	}
	
	/**
	 * 点击登录的按钮回调函数使用
	 * 点击登录执行该函数
	 */
	@OnClick(R.id.login)
	public void login(View v)
	{
		// Checks run in order and stop at the first failure, each with its own toast: empty
		// number, number not matching Constant.telReglex, then empty password. The password is
		// trimmed too, so leading or trailing spaces are never sent.
		String phone = phoneEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		
		if (Func.isEmpty(phone))
		{
			AppContext.showToast("请输入手机号");
			return;
		}
		if (!phone.matches(Constant.telReglex))
		{
			AppContext.showToast("请输入正确的手机号");
			return;
		}
		if (Func.isEmpty(password))
		{
			AppContext.showToast("请输入密码");
			return;
		}
		
		// A fresh RequestParams is built for each attempt, so values from an earlier try are not
		// carried into this one.
		params = new RequestParams();
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("password", password);
		
		ac.httpUtils.send(POST, Func.getApiUrl("User/Login", params), params, new LoginRequestCallBack(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any request code counts here. Other result codes are ignored, and this screen stays
		// open.
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK);
			this.finish();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onBackPressed()
	{
		// 需要回退到登录页面
		UIHelper.jumpToAndFinish(this, LoginActivity.class);
	}
}
