/*
 * Collects a family member's name, phone and remark, posts them to the User/AddMember API and,
 * when the server accepts, returns the name and phone to the caller before closing. A tap on the
 * submit button reaches onClick, which calls submitFamily. submitFamily validates the fields,
 * fills the request and hands the activity to AddFamilyCallback, which reads the activity's fields
 * when the answer arrives.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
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
*    绑定我的家人的界面 
 */
@ContentView(R.layout.activity_user_add_my_family)
public class UserAddMyFamilyActivity extends BaseActivity {

	@ViewInject(R.id.add_family_button)
	private Button submitButton;
	@ViewInject(R.id.member_name_text)
	private EditText nameEdit;
	@ViewInject(R.id.member_phone_text)
	private EditText mobileEdit;
	@ViewInject(R.id.remark_text)
	private EditText remarkEdit;
	@ViewInject(R.id.house_owner_name) //户主昵称
	private TextView ownerNameText;
	
	/**
	 * Left package-private and set on each submit because AddFamilyCallback reads this and
	 * familyMobile when the response comes back, so they hold the values of the latest submit.
	 */
	String familyName;
	String familyMobile;
	private String familyRemark;
	private RequestParams requestParams;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.config("绑定我的家人",true);
		submitButton.setOnClickListener(this);
		// The owner's name comes from the cached user data on ac, not from a request.
		ownerNameText.setText(ac.user.getData().getFull_name());
	}
	
	private void submitFamily(){
		
		familyName = nameEdit.getText().toString();
		familyMobile = mobileEdit.getText().toString();
		familyRemark = remarkEdit.getText().toString();
		
		// Name is checked before mobile, so with both empty only "请输入姓名" shows; the remark may be
		// empty and is still sent.
		if(Func.isEmpty(familyName)){
			AppContext.showToast("请输入姓名");
		}else if(Func.isEmpty(familyMobile)){
			AppContext.showToast("请输入手机号码");
		}else {
			requestParams = new RequestParams();
			requestParams.addBodyParameter("user_id",""+ac.userId);
			requestParams.addBodyParameter("family_name",familyName);
			requestParams.addBodyParameter("family_mobile",familyMobile);
			requestParams.addBodyParameter("remark",familyRemark);
			ac.httpUtils.send(POST, Func.getApiUrl("User/AddMember", requestParams), requestParams, new AddFamilyCallback(this));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_family_button:
			submitFamily();
			break;

		default:
			break;
		}
	}

	/** The answer to adding a member: on success the list that opened this screen gets the new member (result 102). */
	static class AddFamilyCallback extends CRequestCallBack {
		AddFamilyCallback(UserAddMyFamilyActivity activity) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent data = new Intent();
					data.putExtra("name", activity.familyName);
					data.putExtra("phone", activity.familyMobile);
					// setResult is called before finish so the caller receives code 102 with the
					// intent; on a failed result only the server message is shown and the screen
					// stays open.
					activity.setResult(102, data);
					activity.finish();
				}
			}, null);
		}
	}
}
