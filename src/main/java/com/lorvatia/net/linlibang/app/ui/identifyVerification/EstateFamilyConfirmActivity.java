/*
 * Verifies the user as a family member of a property owner by posting the owner's name and the
 * last four characters of the owner's ID to User/AddFamily. onCreate sets the layout, looks up the
 * views, and routes the save button through onClick to submitOwnerInfo. That method validates the
 * input and sends it with an AddFamilyCallback. On success the callback calls exitToMain, which
 * closes EstateIdentifyConfirmActivity and then either just finishes or opens the main screen,
 * depending on the static flag that screen holds.
 */
package com.lorvatia.net.linlibang.app.ui.identifyVerification;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import cn.draberex.baseblock.common.AppManager;
import com.lorvatia.net.linlibang.app.AppMainActivity;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.utils.UIHelper;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;
import android.content.Intent;
import com.lorvatia.net.linlibang.app.base.CRequestCallBack;
import com.lorvatia.net.linlibang.app.bean.Result;

/**
 * 业主家人确认归属
 */
public class EstateFamilyConfirmActivity extends BaseActivity {

	protected EditText edtName;
	private TextView tvTitle;
	protected EditText edtIdentifyNumber;
	protected Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before findViews, because findViewById finds these views only once the layout
		// is set.
		setContentView(R.layout.activity_estatefamilyconfirm);
		findViews();
		setupTitleBar();
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View clickV) {
		switch (clickV.getId()) {
		case R.id.add_my_family_submit: {
			submitOwnerInfo();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * needConfirmIdentify is the flag EstateIdentifyConfirmActivity loads from the stored setting
	 * in its onCreate; when it is false this screen only finishes, and when it is true
	 * jumpToAndFinish opens AppMainActivity instead.
	 */
	final void exitToMain() {
		AppManager.finishActivity(EstateIdentifyConfirmActivity.class);
		if (!EstateIdentifyConfirmActivity.needConfirmIdentify) {
			finish();
		} else {
			UIHelper.jumpToAndFinish(actvity, AppMainActivity.class);
		}
	}

	private void setupTitleBar() {
		tvTitle.setText("身份认证");
		topbar.config("认证业主家人", true);
	}

	private void findViews() {
		topbar = (TopBarView)findViewById(R.id.topbar);
		edtName = (EditText) findViewById(R.id.family_confirm_name);
		tvTitle = (TextView) findViewById(R.id.tv_familyconfirm_fullname);
		edtIdentifyNumber = (EditText) findViewById(R.id.family_confirm_id);
		btnSave = (Button) findViewById(R.id.add_my_family_submit);
	}

	/**
	 * 方法描述：提交身份信息保存
	 */
	private void submitOwnerInfo() {
		hasShowDialog = false;
		String name = edtName.getText().toString();
		String identifyNum = edtIdentifyNumber.getText().toString();
		// The checks run in order: empty name, empty number, then exact length, so both "123" and
		// "12345" get the length message and only a four-character value is sent.
		if (Func.isEmpty(name)) {
			AppContext.showToast("业主姓名不能为空");
		} else if (Func.isEmpty(identifyNum)) {
			AppContext.showToast("业主身份证后四位数不能为空");
		} else if (identifyNum.length() != 4) {
			AppContext.showToast("业主身份证信息必须为四位数");
		} else {
			params = new RequestParams();
			params.addBodyParameter("user_id", ac.userId);
			params.addBodyParameter("owner_name", name);
			params.addBodyParameter("owner_license", identifyNum);
			ac.httpUtils.send(POST,
					Func.getApiUrl("User/AddFamily", params), params,
					new AddFamilyCallback(EstateFamilyConfirmActivity.this));
		}
	}

	/** The answer to the family verification: on success the verification screens close. */
	static class AddFamilyCallback extends CRequestCallBack {
		AddFamilyCallback(EstateFamilyConfirmActivity activity) {
			super(activity, (result, msg) -> {
				Result res = Result.parse(result);
				AppContext.showToast(res.msg);
				if (res.isOK()) {
					activity.exitToMain();
				}
			}, null);
		}
	}
}
