/*
 * Checks the phone number whenever the owning button's checked state changes. An empty or
 * malformed number shows a toast and unchecks the button. A valid number creates a new Handler and
 * ValidCodeRunnable on the button, and they are posted only when the button became checked.
 */
package com.lorvatia.net.linlibang.app.widget;

import android.os.Handler;
import android.widget.CompoundButton;

import com.lorvatia.net.linlibang.app.AppContext;
import com.lorvatia.net.linlibang.app.common.Constant;
import com.lorvatia.net.linlibang.app.utils.Func;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final GetValidCodeButton owner;

	CheckedChangeListener(GetValidCodeButton button) {
		this.owner = button;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (owner.phone_et != null && Func.isEmpty(owner.phone_et.getText().toString().trim())) {
			AppContext.showToast("请输入手机号");
			if (owner.isChecked()) {
				owner.setChecked(false);
			}
		} else if(!owner.phone_et.getText().toString().trim().matches(Constant.telReglex)){
			AppContext.showToast("请输入正确的手机号");
			if (owner.isChecked()) {
				owner.setChecked(false);
			}
		}else {
			owner.handler = new Handler();
			owner.runnable = new ValidCodeRunnable(this);
			// A zero delay runs the first tick straight away, and because num still equals MAX
			// that tick sends the code request.
			if (isChecked)
				owner.handler.postDelayed(owner.runnable, 0);
		}
	}
}
