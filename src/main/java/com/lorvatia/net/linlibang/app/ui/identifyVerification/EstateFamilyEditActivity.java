/*
 * Edits an existing family member. The caller passes name, phone, remark and member id in the
 * bundle, and the form is filled with them. On save, the trimmed inputs are posted to
 * User/ModifyMember. The callback is given the new values directly, not read from fields, and on
 * success returns them with the member id so the list can update the matching row.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.LimitEditText;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;

public class EstateFamilyEditActivity extends BaseActivity {

	private String name;
	private String phone;
	private String remark;
	/**
	 * Read by ModifyMemberCallback when it builds the result Intent; it stays null when no bundle
	 * was passed.
	 */
	String memberId;

	private LimitEditText edtName;
	private LimitEditText edtPhone;
	private LimitEditText edtRemark;

	private Button btnSave;
	private TextView tvFullName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_estatefamilyedit);
		if (mBundle != null) {
			name = mBundle.getString("name");
			phone = mBundle.getString("phone");
			memberId = mBundle.getString("member_id");
			remark = mBundle.getString("remark");
		}
		findViews();
		setListeners();
		tvFullName.setText(ac.user.getData().getFull_name());
		topbar.config("编辑资料", true);
		// Appending "" turns each value into a String for setText; a missing bundle key gives a
		// null value, which shows as the text null.
		edtPhone.setText(phone + "");
		edtName.setText(name + "");
		edtRemark.setText(remark + "");
	}

	private void setListeners() {
		btnSave.setOnClickListener(this);
	}

	private void findViews() {
		btnSave = (Button) findViewById(R.id.add_my_family_submit);
		tvFullName = (TextView) findViewById(R.id.tv_addmyfamily_fullname);
		topbar = (TopBarView)findViewById(R.id.topbar);
		edtName = (LimitEditText) findViewById(R.id.add_my_family_name);
		edtPhone = (LimitEditText) findViewById(R.id.add_my_family_mobile);
		edtRemark = (LimitEditText) findViewById(R.id.layout_edit_member_remark);
	}

	@Override
	public void onClick(View cickV) {
		switch (cickV.getId()) {
		case R.id.add_my_family_submit: {
			// 保存
			submitModifyMember();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * 方法描述：提交编辑
	 */
	private void submitModifyMember() {
		hasShowDialog = false;
		// The inputs are trimmed, so an entry of only spaces counts as empty, and the trimmed
		// values are what gets sent and returned.
		String newPhone = edtPhone.getText().toString().trim();
		String newName = edtName.getText().toString().trim();
		String newRemark = edtRemark.getText().toString().trim();
		params = new RequestParams();
		if (Func.isEmpty(newName)) {
			AppContext.showToast("姓名不能为空");
		} else if (Func.isEmpty(newPhone)) {
			AppContext.showToast("手机号码不足11位");
		} else if (!newPhone.matches(Constant.telReglex)) {
			AppContext.showToast("手机号码不合法");
		} else {
			params.addBodyParameter("user_id", ac.userId + "");
			params.addBodyParameter("member_id", memberId);
			params.addBodyParameter("member_name", newName);
			params.addBodyParameter("member_mobile", newPhone);
			params.addBodyParameter("remark", newRemark + "");
			ac.httpUtils.send(POST,
					Func.getApiUrl("User/ModifyMember", params), params,
					new ModifyMemberCallback(this, newName, newPhone, newRemark));
		}

	}

	/** The answer to the change: on success the list gets the member's new data (result 103). */
	static class ModifyMemberCallback extends CRequestCallBack {
		ModifyMemberCallback(EstateFamilyEditActivity activity, String name, String phone, String remark) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					Intent data = new Intent();
					data.putExtra("id", activity.memberId);
					data.putExtra("name", name);
					data.putExtra("phone", phone);
					data.putExtra("remark", remark);
					activity.setResult(103, data);
					activity.finish();
				}
			}, null);
		}
	}
}
