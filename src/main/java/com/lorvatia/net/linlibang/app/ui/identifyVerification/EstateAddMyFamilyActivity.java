/*
 * Collects a family member's name, mobile and remark and posts them to the User/AddMember API for
 * the logged-in user. onCreate routes the submit button to onClick, which calls submitAddMember.
 * That method stores the three inputs in fields, checks the name and the mobile, and then sends
 * the request with an AddMemberCallback. The callback later reads the stored name and mobile back
 * from the activity to build its result Intent, so the fields are set before the send.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * 绑定我的家人
 */
@ContentView(R.layout.activity_estateaddmyfamily)
public class EstateAddMyFamilyActivity extends BaseActivity {

	/**
	 * 姓名
	 */
	@ViewInject(R.id.add_my_family_name)
	private EditText edtName;
	/**
	 * 手机
	 */
	@ViewInject(R.id.add_my_family_mobile)
	private EditText edtMobile;
	/**
	 * 备注
	 */
	@ViewInject(R.id.add_my_family_remark)
	private EditText edtRemark;
	/**
	 * 提交按钮
	 */
	@ViewInject(R.id.add_my_family_submit)
	private Button btnSubmit;

	@ViewInject(R.id.tv_addmyfamily_fullname)
	private TextView tvFullName;

	private RequestParams requestParams;

	/**
	 * Written by submitAddMember and read by AddMemberCallback after the server answers, so they
	 * hold the values that were sent.
	 */
	String familyName;
	String familyMobile;
	private String familyRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("绑定我的家人", true);
		btnSubmit.setOnClickListener(this);
		// The logged-in user's full name heads the form.
		tvFullName.setText(ac.user.getData().getFull_name());
	}

	/**
	 * 方法描述：提交添加
	 */
	private void submitAddMember() {
		hasShowDialog = false;
		familyName = edtName.getText().toString();
		familyMobile = edtMobile.getText().toString();
		familyRemark = edtRemark.getText().toString();
		// The name is checked before the mobile, so with both blank only the name prompt shows;
		// the remark may be empty and is sent as it is.
		if (Func.isEmpty(familyName)) {
			AppContext.showToast("请输入姓名");
		} else if (Func.isEmpty(familyMobile)) {
			AppContext.showToast("请输入手机号码");
		} else {
			requestParams = new RequestParams();
			// Appending "" turns the user id into the String that addBodyParameter takes here.
			requestParams.addBodyParameter("user_id", ac.userId + "");
			requestParams.addBodyParameter("family_name", familyName);
			requestParams.addBodyParameter("family_mobile", familyMobile);
			requestParams.addBodyParameter("remark", familyRemark);
			ac.httpUtils.send(POST,
					Func.getApiUrl("User/AddMember", requestParams),
					requestParams, new AddMemberCallback(EstateAddMyFamilyActivity.this));
		}
	}

	public void onClick(android.view.View clickV) {
		super.onClick(clickV);
		switch (clickV.getId()) {
		// Only the submit button is handled here; any other id does nothing beyond the base
		// class's onClick.
		case R.id.add_my_family_submit: {
			submitAddMember();
			break;
		}
		default:
			break;
		}
	};

	/** The answer to adding a member: on success the list that opened this screen gets the new member (result 102). */
	static class AddMemberCallback extends CRequestCallBack {
		AddMemberCallback(EstateAddMyFamilyActivity activity) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				// The server's message is toasted whether or not the call succeeded; only on
				// success does the screen return name and phone, which a caller such as
				// EstateMyFamily1Activity turns into a new list row.
				if (res.isOK()) {
					Intent data = new Intent();
					data.putExtra("name", activity.familyName);
					data.putExtra("phone", activity.familyMobile);
					activity.setResult(102, data);
					activity.finish();
				}
			}, null);
		}
	}
}
