/*
 * Shows one family member's name and phone for editing and sends either a change or a removal to
 * the server. The @ViewInject fields are filled from the layout named in @ContentView, and the
 * member's id, name and phone arrive through mBundle. onClick routes the save and delete buttons
 * to modifyMember and deleteMember, and each builds a fresh RequestParams. The nested callbacks
 * toast the server message and, on success, hand a result code and the member's data back to the
 * opening screen before closing it.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;

@ContentView(R.layout.user_folk_details)
public class UserFolkDetailsActivity extends BaseActivity
{
	@ViewInject(R.id.back_button)
	private ImageButton backButton;
	
	@ViewInject(R.id.submit)
	private TextView saveButton;
	
	@ViewInject(R.id.input_folk_name)
	private EditText nameEdit;
	
	@ViewInject(R.id.add_folk_phone)
	private EditText phoneEdit;
	
	@ViewInject(R.id.btn_delete)
	private Button deleteButton;
	
	private RequestParams requestParams;
	
	/**
	 * These hold the member as passed in and, after a save, the trimmed values that were sent. The
	 * modify callback reads them back into the result intent.
	 */
	String memberName;
	String memberPhone;
	String memberId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		// Without extras all three stay null and the inputs come up empty. deleteMember
		// concatenates memberId with "", so it would then send the four letters null as member_id.
		if (mBundle != null)
		{
			memberName = mBundle.getString("name");
			memberPhone = mBundle.getString("phone");
			memberId = mBundle.getString("id");
		}
		
		nameEdit.setText(memberName);
		phoneEdit.setText(memberPhone);
	}
	
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.btn_delete:
				deleteMember();
				break;
			case R.id.submit:
				modifyMember();
				break;
		}
	}
	
	/*
	 * 修改成员信息
	 * 点击保存按钮后执行该方法
	 */
	private void modifyMember()
	{
		// The edited values are written back into the fields before sending, so the success
		// callback returns what was saved rather than what was first passed in.
		memberName = nameEdit.getText().toString().trim();
		memberPhone = phoneEdit.getText().toString().trim();
		
		requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", "" + ac.userId);
		requestParams.addBodyParameter("member_name", memberName);
		requestParams.addBodyParameter("member_mobile", memberPhone);
		requestParams.addBodyParameter("member_id", memberId);
		
		ac.httpUtils.send(POST, Func.getApiUrl("Family/ModifyMember", requestParams), requestParams, new FolkModifyRequestCallBack(this));
	}
	
	/*
	 * 删除成员
	 * 点击删除按钮执行该方法
	 */
	private void deleteMember()
	{
		requestParams = new RequestParams();
		requestParams.addBodyParameter("user_id", "" + ac.userId);
		requestParams.addBodyParameter("member_id", "" + memberId);
		
		ac.httpUtils.send(POST, Func.getApiUrl("Family/DeleteMember", requestParams), requestParams, new FolkDeleteRequestCallBack(this));
	}
	

	/** The answer to saving the member: on success the list that opened this screen gets the new data (result 103). */
	static class FolkModifyRequestCallBack extends CRequestCallBack {
		/**
		 * The lambda receives the raw response text. null goes where UserMyAppointActivity passes
		 * a Message for the callback to carry back.
		 */
		FolkModifyRequestCallBack(UserFolkDetailsActivity a) {
			super(a, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent data = new Intent();
					data.putExtra("id", a.memberId);
					data.putExtra("name", a.memberName);
					data.putExtra("phone", a.memberPhone);
					a.setResult(103, data);
					a.finish();
				}
			}, null);
		}
	}

	/** The answer to removing the member: on success the list drops it (result 101). */
	static class FolkDeleteRequestCallBack extends CRequestCallBack {
		FolkDeleteRequestCallBack(UserFolkDetailsActivity a) {
			super(a, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					a.setResult(101, new Intent().putExtra("id", a.memberId));
					a.finish();
				}
			}, null);
		}
	}
}
