/*
 * Lets the user edit their full name and save it to the User/ModifyUserInfo API. onCreate wires
 * the back button, the save text, the clear area and the name field to this activity's onClick. It
 * also attaches a text watcher and a focus listener to the field and prefills it from
 * ac.full_name. onClick then closes the screen, saves the name or clears the field.
 */
package com.lorvatia.net.linlibang.app.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.R;
import com.lorvatia.net.linlibang.app.base.BaseActivity;
import com.lorvatia.net.linlibang.app.utils.Func;
import com.lorvatia.net.linlibang.app.widget.TopBarView;
import com.lidroid.xutils.http.RequestParams;

public class UserChangeNameActivity extends BaseActivity {

	EditText nameEdit;
	LinearLayout clearLayout;
	private TextView saveText;
	private ImageButton backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_name);
		topbar = (TopBarView) findViewById(R.id.topbar);
		backButton = (ImageButton) findViewById(R.id.common_back_button);
		backButton.setOnClickListener(this);
		saveText = (TextView) findViewById(R.id.topbar_save_text);
		saveText.setOnClickListener(this);
		clearLayout = (LinearLayout) findViewById(R.id.name_clear_layout);
		clearLayout.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.member_name_text);
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
		nameEdit.setOnFocusChangeListener(new NameFocusListener(this));
		nameEdit.setOnClickListener(this);

		// Prefilled last, after the text watcher is attached, so the watcher also sees this
		// initial text.
		nameEdit.setText(ac.full_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back_button:
			this.finish();
			break;
		case R.id.topbar_save_text:
			// An empty field only shows a toast; no request is sent.
			if (Func.isEmpty(nameEdit.getText().toString())) {
				AppContext.showToast("取个名号行走江湖吧");
			} else {
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("user_id", ac.userId);
				requestParams.addBodyParameter("full_name", nameEdit.getText().toString());
				ac.httpUtils.send(POST, Func.getApiUrl("User/ModifyUserInfo", requestParams), requestParams, new ModifyNameCallback(this));
			} 
			break;
		case R.id.name_clear_layout:
			// Clearing empties the text only; the name on the server changes only after a later
			// save.
			this.nameEdit.setText("");
			break;
		default:
			break;
		}
	}
}
